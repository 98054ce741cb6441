/*
 * Common AppCompat base; its static state field is shared by every screen.
 */
package feed.reader.app.ui.activities;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the app's screens. */
public class BaseActivity extends AppCompatActivity {
    public static int state;
}
