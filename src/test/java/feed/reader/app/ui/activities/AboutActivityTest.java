/*
 * Checks AboutActivity's dialog flow: starting the activity shows an about dialog whose neutral
 * button opens a list of addresses, picking an item starts an ACTION_SENDTO mail intent, and the
 * negative button of a reshown about dialog finishes the activity.
 */
package feed.reader.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Clicks the button and drains the main looper, so the click's effects, such as showing the
     * next dialog or finishing, are complete before the caller inspects state.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emailListOpensTheComposerAndCloseLeaves() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();

        click(about, AlertDialog.BUTTON_NEUTRAL);
        AlertDialog emails = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 1 is the second entry; the test expects it to map to the mailto address asserted
        // below, so reordering the list breaks this.
        shadowOf(emails.getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:client@example.com", mail.getDataString());

        // The about dialog is shown again explicitly because the address list replaced it as the
        // latest dialog.
        activity.showAboutDialog();
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }
}
