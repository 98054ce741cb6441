/*
 * Hosts the entry search screen: a toolbar with an up button and no title, a search item set up
 * whenever the menu is prepared, and an EntrySearchFragment in the content frame.
 */
package feed.reader.app.ui.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.bahrainjobapp.vacancies.R;

import app.fragments.EntrySearchFragment;

import app.support.AppUtils;

public class EntrySearchActivity extends BaseActivity {

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The extra back handling runs after the default back behaviour.
        AppUtils.handleBackPressed(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so whatever it applies is in place before the base class and
        // the layout are created.
        AppUtils.prepareActivity(this,false);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_search);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        // Setup is skipped if the layout has no toolbar.
        if (myToolbar != null) {
            setSupportActionBar(myToolbar);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and replacing it again would reset its state.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            EntrySearchFragment fragment = new EntrySearchFragment();
            transaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // findItem returns null when the menu has no search item, and setup is then skipped.
        if (searchItem != null) {
            AppUtils.setupSearchItem(this, searchItem);
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
