/*
 * Hosts EntryPagerFragment and keeps the toolbar subtitle across recreation. subtitle holds the
 * last value shown; it is saved in onSaveInstanceState and put back on the toolbar when the
 * activity is recreated. The layout is shared with EntryDetailActivity, and a banner listener is
 * attached to maxAdView only when the base class has created it.
 */
package feed.reader.app.ui.activities;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.bahrainjobapp.vacancies.R;

import app.support.AppUtils;
import app.fragments.EntryPagerFragment;
import app.ui.callbacks.EntryDetailBaseActivity;
import app.ui.callbacks.EntryDetailsBannerAdListener;

/**
 * The entry pager screen: EntryPagerFragment over the ids of the list the entry was opened from,
 * with "n/m" in the toolbar subtitle.
 */
public class EntryDetailsActivity extends EntryDetailBaseActivity {
    public Toolbar toolbar;
    /**
     * Outside the restore path this class never writes it, so it must be kept in step with the
     * toolbar by other code, or a rotation restores a null or older subtitle.
     */
    public String subtitle;
    public ViewGroup bannerLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppUtils.prepareActivity(this, false);
        super.onCreate(savedInstanceState);
        toolbar = findViewById(R.id.toolbar);
        bannerLayout = findViewById(R.id.bannerLayoutBottom);
        // The MAX banner (when remote config picks it) is attached to bannerLayout once it loads.
        if (maxAdView != null) {
            maxAdView.setListener(new EntryDetailsBannerAdListener(this));
        }
        if (savedInstanceState == null) {
            // Only on first creation; after recreation the fragment manager restores the pager
            // itself.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.entry_content_frame, new EntryPagerFragment())
                    .commit();
        } else {
            subtitle = savedInstanceState.getString("subtitle");
            toolbar.setSubtitle(subtitle);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("subtitle", subtitle);
    }

    @Override
    public int getLayoutResId() {
        // Same layout as the single-entry screen, so both find entry_content_frame in it.
        return R.layout.activity_entry_detail;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
