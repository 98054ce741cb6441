/*
 * Base class for entry-detail screens: it sets up a toolbar with an up button, an optional bottom
 * banner ad, and a font-size menu that stores the chosen size in shared preferences. Subclasses
 * supply the layout through getLayoutResId; a value of zero or less skips all view, toolbar and ad
 * setup. Remote config chooses between an AppLovin MAX banner, which EntryDetailBannerAdListener
 * later attaches to bottomAdLayout, and an AdMob AdView loaded through AdManager. The AdMob view
 * is paused, resumed and destroyed along with the activity, and the MAX view is destroyed through
 * SpecialsBridge.
 */
package app.ui.callbacks;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import feed.reader.startup.RemoteSettings;

import com.applovin.mediation.ads.MaxAdView;
import com.bahrainjobapp.vacancies.R;
import com.google.android.gms.ads.AdView;
import com.safedk.android.internal.special.SpecialsBridge;

import f6.RemoteConfig;

import feed.reader.app.ui.activities.BaseActivity;

import app.support.AdManager;
import app.support.AppUtils;

public abstract class EntryDetailBaseActivity extends BaseActivity {

    /**
     * Stays null when getLayoutResId is not positive; otherwise holds whatever getSupportActionBar
     * returns, which may also be null.
     */
    public ActionBar actionBar;

    /**
     * Set only on the MAX path. EntryDetailBannerAdListener adds maxAdView to this layout when a
     * load completes.
     */
    public RelativeLayout bottomAdLayout;

    /**
     * Set only on the AdMob path; the lifecycle methods check it for null before using it.
     */
    public AdView adView;

    public MaxAdView maxAdView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getLayoutResId() > 0) {
            this.setContentView(this.getLayoutResId());
            Toolbar toolbar = this.findViewById(R.id.toolbar);

            if (toolbar != null) {
                this.setSupportActionBar(toolbar);
            }

            this.actionBar = this.getSupportActionBar();

            if (this.actionBar != null) {
                this.actionBar.setDisplayHomeAsUpEnabled(true);
                this.actionBar.setHomeButtonEnabled(true);
            }

            // When show_banner_ads_entry_detail is false, no ad view is created and every ad field
            // stays null.
            boolean showBannerAds = RemoteConfig.getInstance().getBoolean("show_banner_ads_entry_detail");

            if (showBannerAds) {

                // Use AppLovin
                if (RemoteConfig.getInstance().getBoolean("show_max_banner_ad_entry_detail_bottom")) {
                    this.maxAdView = new MaxAdView(RemoteSettings.getMaxBannerIdEntryDetail(), this);
                    this.maxAdView.setListener(new EntryDetailBannerAdListener(this));

                    // Stretch to the width of the screen for banners to be full width
                    int heightPx = this.getResources().getDimensionPixelSize(R.dimen.banner_height);
                    this.maxAdView.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, heightPx));

                    this.maxAdView.setBackgroundColor(Color.WHITE);
                    // The load is started before bottomAdLayout is assigned; the listener reads
                    // that field only when the load completes.
                    this.maxAdView.loadAd();

                    this.bottomAdLayout = this.findViewById(R.id.bannerLayoutBottom);
                } else {
                    // Use AdMob
                    this.adView = new AdView(this);
                    AdManager.loadBannerAd(this, this.adView, RemoteSettings.getAdmobBannerIdEntryDetail(), true);
                }
            }
        }
    }

    public abstract int getLayoutResId();

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        try {
            // If inflation fails, the error is ignored and the menu lacks the entry-detail items;
            // the null checks in onPrepareOptionsMenu cope with their absence.
            this.getMenuInflater().inflate(R.menu.menu_entry_detail, menu);
        } catch (Exception ignored) {
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {

        // The AdMob view is destroyed and the banner container cleared before super.onDestroy. The
        // MAX view is destroyed afterwards, and its field is then set to null.
        if (this.adView != null) {
            this.adView.destroy();
        }

        if (this.bottomAdLayout != null) {
            this.bottomAdLayout.removeAllViews();
        }

        super.onDestroy();

        if (this.maxAdView != null) {
            SpecialsBridge.maxAdViewDestroy(this.maxAdView);
            this.maxAdView = null;
        }
    }

    @Override
    public void onPause() {

        if (this.adView != null) {
            this.adView.pause();
        }

        super.onPause();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem fontSizeItem = menu.findItem(R.id.menu_font_size);
        if (fontSizeItem != null) {
            AppUtils.tintMenuItem(this, fontSizeItem);
        }

        MenuItem shareItem = menu.findItem(R.id.menu_share);
        if (shareItem != null) {
            AppUtils.tintMenuItem(this, shareItem);
        }

        MenuItem browserItem = menu.findItem(R.id.menu_open_in_browser);
        if (browserItem != null) {
            AppUtils.tintMenuItem(this, browserItem);
            // The open-in-browser item is always made visible when the menu contains it.
            browserItem.setVisible(true);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.adView != null) {
            this.adView.resume();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Open Font selection menu
        if (item.getItemId() == R.id.menu_font_size) {
            // Falls back to "2" both when the key is missing and when reading preferences throws,
            // so in those cases the dialog opens with index 2 selected. The stored string is the
            // index into pref_font_size_titles; for example, "0" preselects the first title.
            String currentVal = "2";
            try {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                currentVal = sharedPreferences.getString("entry_detail_font_size", "2");
            } catch (Exception e) {
                e.printStackTrace();
            }
            int currentSelectedItem = Integer.parseInt(currentVal);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.pref_title_item_font_size);
            builder.setSingleChoiceItems(this.getResources().getStringArray(R.array.pref_font_size_titles),
                    currentSelectedItem, new FontSizeChoiceListener(this, currentSelectedItem));
            builder.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void setSupportActionBar(Toolbar toolbar) {
        try {
            // Exceptions from the superclass are printed and swallowed, and onCreate still reads
            // getSupportActionBar afterwards.
            super.setSupportActionBar(toolbar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
