/*
 * Sets up the action bar with Up and the search title, and adds SearchFragment on first creation.
 * It acts as the fragment's SearchCallback: when the search box reports focus, it asks the input
 * method to show the keyboard for whichever view holds the focus.
 */
package feed.reader.app.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;

import com.bahrainjobapp.vacancies.R;

import app.fragments.SearchFragment;
import app.support.AppUtils;

/** The YouTube search screen: hosts SearchFragment. */
public class YoutubeSearchActivity extends BaseActivity implements SearchFragment.SearchCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.prepareActivity(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_search);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.youtube_search);
        }
        if (savedInstanceState == null) {
            // Only when there is no saved state; after recreation the fragment manager restores
            // the fragment.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new SearchFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed, so it behaves like the back key rather than
            // navigating to a parent screen.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The search box took the focus: bring up the keyboard for it. */
    @Override
    public void onFocused() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // With no focused view or no input method service there is nothing to show the keyboard
        // for, so nothing happens. SHOW_IMPLICIT marks the request as one the user did not
        // explicitly ask for.
        if (focus != null && imm != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
