/*
 * Opens one entry in EntryDetailFragment, built from the intent's "id" (default 1) and "entry_id"
 * (default 0), with the is_go_home flag and search query copied into its arguments. The fragment
 * is added only on first creation, since the fragment manager restores it afterwards. A preference
 * listener is registered for the activity's whole life and removed in onDestroy.
 */
package feed.reader.app.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bahrainjobapp.vacancies.R;

import app.support.AppUtils;
import app.fragments.EntryDetailFragment;
import app.support.PrefsHelper;
import app.ui.callbacks.EntryDetailBaseActivity;
import app.ui.callbacks.EntryDetailPreferenceListener;

/**
 * The single-entry screen (remote "show_single_entry_detail_layout", related posts, search hits).
 * A font size pick recreates it through EntryDetailPreferenceListener.
 */
public class EntryDetailActivity extends EntryDetailBaseActivity {
    /**
     * A single instance, so the same object given to register can be unregistered in onDestroy.
     */
    public final EntryDetailPreferenceListener preferenceListener = new EntryDetailPreferenceListener(this);
    public boolean isGoHome;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppUtils.prepareActivity(this, false);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Read on every creation, not only the first, because onSupportNavigateUp needs it after a
        // rotation too.
        isGoHome = intent.getBooleanExtra("is_go_home", false);
        if (savedInstanceState == null) {
            EntryDetailFragment fragment = EntryDetailFragment.newInstance(intent.getIntExtra("id", 1),
                    intent.getIntExtra("entry_id", 0));
            // Writes into the bundle newInstance built, so this relies on newInstance having set
            // the arguments.
            fragment.getArguments().putBoolean("is_go_home", isGoHome);
            fragment.getArguments().putString("search_query", intent.getStringExtra("search_query"));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.entry_content_frame, fragment)
                    .commit();
        }
        PrefsHelper.registerPreferenceListener(this, preferenceListener);
    }

    @Override
    public void onDestroy() {
        PrefsHelper.unregisterPreferenceListener(this, preferenceListener);
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_entry_detail;
    }

    /** Up finishes; an entry opened from outside the app (is_go_home) goes to the main screen. */
    @Override
    public boolean onSupportNavigateUp() {
        if (isGoHome) {
            // CLEAR_TOP reuses a MainActivity already in the task and closes everything above it,
            // instead of stacking a second one.
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
        return true;
    }
}
