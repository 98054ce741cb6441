/*
 * Builds the main screen with a drawer toggle tied to the toolbar and shows the news tabs on first
 * creation. It starts the ad setup: AdMob banners right away, then the MAX SDK, whose init
 * listener calls onMaxSdkInitialized to load one interstitial chosen by remote flags.
 * showInterstitial shows whichever of the three interstitials is ready, after the capping check.
 * Drawer picks go through showSection, which swaps the content fragment, starts another screen or
 * opens a dialog. Back first closes the drawer, and leaving the screen then takes a second press.
 */
package feed.reader.app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.bahrainjobapp.vacancies.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;

import app.fragments.ContactDeveloperDialog;
import app.fragments.FeedTabsFragment;
import app.fragments.ShareDialogFragment;
import app.fragments.ThemeDialogFragment;
import app.fragments.YoutubeTabsFragment;
import app.support.AdManager;
import app.support.AppUtils;
import app.support.InterstitialTimer;
import app.support.PrefsHelper;
import app.ui.callbacks.DeferredTaskRunnable;
import app.ui.callbacks.MainActivityClickListener;
import app.ui.callbacks.MainEmailClickListener;
import app.ui.callbacks.MainSdkInitListener;
import app.ui.callbacks.ThemeChangeListener;
import f6.RemoteConfig;
import feed.reader.startup.AppRaterDialog;
import feed.reader.startup.DialogClickHandler;
import feed.reader.startup.RemoteSettings;

/**
 * The launcher screen: toolbar, tab strip, the news tabs (or the YouTube tabs) in the content
 * frame, the banner slots, and a drawer that reaches every other section.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Armed by the first back press; a second press exits only while it is still true.
     */
    public boolean backPressedOnce;

    /**
     * Destroyed in onDestroy when non-null.
     */
    public MaxAdView topMaxAdView;
    public MaxAdView bottomMaxAdView;
    public RelativeLayout topBannerLayout;
    public RelativeLayout bottomBannerLayout;
    /**
     * Created only when the remote flags give that slot to AdMob; pause, resume and destroy all
     * check for null.
     */
    public AdView topAdView;
    public AdView bottomAdView;

    /**
     * At most one of these three interstitials is created, the one onMaxSdkInitialized picks.
     */
    public MaxInterstitialAd maxInterstitialAd;
    public com.facebook.ads.InterstitialAd facebookInterstitialAd;
    public InterstitialAd admobInterstitialAd;

    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public ThemeChangeListener themeChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.prepareActivity(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnClickListener(new MainActivityClickListener(this));

        drawerLayout = findViewById(R.id.drawer_layout);
        // Passing the toolbar makes the toggle its navigation button; syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.nav_drawer_open, R.string.nav_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Only on first creation; after recreation the restored fragment stays in the content
        // frame.
        if (savedInstanceState == null) {
            showSection(R.id.nav_news);
        }

        themeChangeListener = new ThemeChangeListener(this);
        // Registered here and unregistered in onDestroy with the same object.
        PrefsHelper.registerPreferenceListener(this, themeChangeListener);

        loadBanners();

        if (savedInstanceState == null) {
            // Only on first creation, so a rotation does not offer the rating prompt again.
            new AppRaterDialog(this).maybeShowRatePrompt();
        }
    }

    /** The AdMob banners where the flags leave them to AdMob; MAX banners follow the MAX SDK's start. */
    private void loadBanners() {
        RemoteConfig config = RemoteConfig.getInstance();
        // The top slot needs both flags: top banner on and MAX top off gives an AdMob view, while
        // MAX top on gives none here. The bottom check reads only the MAX flag, so an AdMob bottom
        // banner is made whenever MAX is off.
        if (config.getBoolean("show_banner_ads_main_activity_top") && !config.getBoolean("show_max_banner_ad_main_activity_top")) {
            topAdView = new AdView(this);
            AdManager.loadBannerAd(this, topAdView, RemoteSettings.getAdmobBannerIdMainActivity(), false);
        }
        if (!config.getBoolean("show_max_banner_ad_main_activity_bottom")) {
            bottomAdView = new AdView(this);
            AdManager.loadBannerAd(this, bottomAdView, RemoteSettings.getAdmobBannerIdMainActivity(), true);
        }
        AppLovinSdk sdk = AppLovinSdk.getInstance(this);
        // The provider is set before initializeSdk; the SDK finishes starting later and reports to
        // MainSdkInitListener.
        sdk.setMediationProvider("max");
        sdk.initializeSdk(new MainSdkInitListener(this));
    }

    /** Called once the MAX SDK is up: loads the interstitial the flags choose. */
    public void onMaxSdkInitialized() {
        // Stops when the activity is finishing, or when neither the main-screen interstitial flag
        // nor the entry-back interstitial setting is on; either one alone is enough to load an ad.
        if (isFinishing() || !(RemoteConfig.getInstance().getBoolean("show_interstitial_main_activity")
                || RemoteSettings.shouldShowInterstitialEntryDetailBack())) {
            return;
        }
        // Precedence is MAX, then Facebook, then AdMob as the default when neither flag is set.
        if (RemoteConfig.getInstance().getBoolean("show_max_interstitial_main_activity")) {
            maxInterstitialAd = new MaxInterstitialAd(RemoteSettings.getMaxInterstitialIdMainActivity(), this);
            maxInterstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    // Stamps the show time that the capping check uses.
                    InterstitialTimer.setLastShownTime(MainActivity.this, System.currentTimeMillis());
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // Loads the next ad once this one is closed, so the same MAX object keeps
                    // providing ads.
                    maxInterstitialAd.loadAd();
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                }
            });
            maxInterstitialAd.loadAd();
        } else if (RemoteConfig.getInstance().getBoolean("show_facebook_interstitial_main_activity")) {
            facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, RemoteSettings.getFacebookInterstitialIdMainActivity());
            AdManager.loadInterstitialAd(this, facebookInterstitialAd);
        } else {
            loadAdmobInterstitial();
        }
    }

    /** Shows the loaded interstitial, unless one was shown within the capping time. */
    public void showInterstitial() {
        // The capping check comes first, so within the capping time nothing is shown, not even a
        // ready ad.
        if (!AdManager.shouldShowInterstitial(this)) {
            return;
        }
        // Tries MAX, then Facebook, then AdMob. Only the first two check readiness; the AdMob
        // field is non-null only between a finished load and the ad being shown.
        if (maxInterstitialAd != null && maxInterstitialAd.isReady()) {
            maxInterstitialAd.showAd();
        } else if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {
            facebookInterstitialAd.show();
        } else if (admobInterstitialAd != null) {
            admobInterstitialAd.show(this);
        }
    }

    /** An AdMob interstitial; each one is shown once, then the next is loaded. */
    private void loadAdmobInterstitial() {
        InterstitialAd.load(this, RemoteSettings.getAdmobInterstitialIdMainActivity(), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared as the ad shows, so a later showInterstitial cannot show
                                // the same one-shot ad again before the next load fills the field.
                                admobInterstitialAd = null;
                                InterstitialTimer.setLastShownTime(MainActivity.this, System.currentTimeMillis());
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The next AdMob ad is requested only after this one is dismissed.
                                loadAdmobInterstitial();
                            }
                        });
                        admobInterstitialAd = interstitialAd;
                    }
                });
    }

    /** The toolbar's title and subtitle, as the shown section sets them. */
    public void setTitles(String title, String subtitle) {
        // Without an action bar this does nothing.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setSubtitle(subtitle);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes first, whatever the item does next.
        drawerLayout.closeDrawer(GravityCompat.START);
        showSection(item.getItemId());
        return true;
    }

    /** Opens the section a drawer item names. */
    public void showSection(int id) {
        // News and bookmarks share FeedTabsFragment, told apart by the argument 1 or 2. YouTube
        // swaps in YoutubeTabsFragment without touching the titles.
        if (id == R.id.nav_news) {
            setTitles(getString(R.string.app_name), null);
            showFragment(FeedTabsFragment.newInstance(1));
        } else if (id == R.id.nav_bookmarks) {
            setTitles(getString(R.string.nav_drawer_bookmarks), null);
            showFragment(FeedTabsFragment.newInstance(2));
        } else if (id == R.id.nav_youtube) {
            showFragment(new YoutubeTabsFragment());
        } else if (id == R.id.nav_radio) {
            // Radio, search, about and settings are separate screens started on top; this screen's
            // content stays as it is.
            startActivity(new Intent(this, RadioPlayerActivity.class));
        } else if (id == R.id.nav_search) {
            startActivity(new Intent(this, EntrySearchActivity.class));
        } else if (id == R.id.nav_themes) {
            new ThemeDialogFragment().show(getSupportFragmentManager(), "theme_dialog");
        } else if (id == R.id.nav_feedback) {
            new ContactDeveloperDialog().show(getSupportFragmentManager(), "contact_developer_dialog");
        } else if (id == R.id.nav_email) {
            // The same developer and client pair as the About screen's contact list.
            String[] emails = {RemoteSettings.getDeveloperEmail(), RemoteSettings.getClientEmail()};
            new AlertDialog.Builder(this)
                    .setTitle(R.string.nav_drawer_email)
                    .setItems(emails, new MainEmailClickListener(this, emails))
                    .show();
        } else if (id == R.id.nav_share_app) {
            ShareDialogFragment dialog = new ShareDialogFragment();
            dialog.setArguments(AppUtils.createShareBundle(getString(R.string.app_name), RemoteSettings.getAppStoreUrlGoogle(), "", "", ""));
            dialog.show(getSupportFragmentManager(), "share_app_dialog");
        } else if (id == R.id.nav_rate) {
            // String.format puts this app's package name into the id query of the store URI.
            AppUtils.openUrl(this, String.format("market://details?id=%s", getPackageName()));
        } else if (id == R.id.nav_about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.nav_exit) {
            // Exit asks first; the confirm button goes to DialogClickHandler with code 1, the same
            // handler as the About screen's Close.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.exit_confirm)
                    .setPositiveButton(R.string.nav_drawer_exit, new DialogClickHandler(this, 1))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    private void showFragment(Fragment fragment) {
        // replace drops whatever fragment is in content_frame, and no back-stack entry is added,
        // so back does not return to the previous section.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the press without arming the exit.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        backPressedOnce = true;
        Toast.makeText(this, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT).show();
        // A second press, while the flag is still set, exits through the default back handling;
        // the runnable posted after 2000 ms receives this activity and code 0.
        new Handler(Looper.getMainLooper()).postDelayed(new DeferredTaskRunnable(this, 0), 2000);
    }

    @Override
    protected void onPause() {
        // Only the AdMob banners get pause and resume; either may be null when MAX holds its slot.
        if (topAdView != null) topAdView.pause();
        if (bottomAdView != null) bottomAdView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (topAdView != null) topAdView.resume();
        if (bottomAdView != null) bottomAdView.resume();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same listener object, then destroys each AdMob view, MAX view and MAX or
        // Facebook interstitial that exists.
        PrefsHelper.unregisterPreferenceListener(this, themeChangeListener);
        if (topAdView != null) topAdView.destroy();
        if (bottomAdView != null) bottomAdView.destroy();
        if (topMaxAdView != null) topMaxAdView.destroy();
        if (bottomMaxAdView != null) bottomMaxAdView.destroy();
        if (maxInterstitialAd != null) maxInterstitialAd.destroy();
        if (facebookInterstitialAd != null) facebookInterstitialAd.destroy();
        super.onDestroy();
    }
}
