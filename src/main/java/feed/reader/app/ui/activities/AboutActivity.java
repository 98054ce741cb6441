/*
 * Shows the app name with its installed version name. On first creation only, it also opens the
 * About dialog, whose buttons lead to the repository link, the contact list or closing the screen.
 * The neutral button leads to showEmails, which lists the two RemoteSettings addresses and hands
 * the same array to AboutEmailClickListener.
 */
package feed.reader.app.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bahrainjobapp.vacancies.R;

import app.support.AppUtils;
import app.ui.callbacks.AboutEmailClickListener;
import app.ui.callbacks.RepositoryUrlClickListener;
import feed.reader.startup.DialogClickHandler;
import feed.reader.startup.RemoteSettings;

/**
 * The About screen: the app and its version, and the About dialog with the repository link, the
 * developer and client e-mail list, and Close (which leaves the screen).
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so what it sets on the activity is already in place when the
        // base class creates it.
        AppUtils.prepareActivity(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.nav_drawer_about);
        }
        // Starts empty so that a failed package lookup still gives a line with no version; a null
        // versionName is also turned into an empty string below.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView versionView = findViewById(R.id.about_version);
        versionView.setText(getString(R.string.app_name) + " " + getString(R.string.about_version, version == null ? "" : version));
        // Only on first creation; after a rotation the dialog is not opened again from here.
        if (savedInstanceState == null) {
            showAboutDialog();
        }
    }

    public void showAboutDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.about_text)
                .setCancelable(false)
                .setPositiveButton(R.string.about_source_code, new RepositoryUrlClickListener(this))
                .setNeutralButton(R.string.about_contact, (dialog, which) -> showEmails())
                .setNegativeButton(R.string.about_close, new DialogClickHandler(this, 1))
                .show();
    }

    /** The developer and client addresses; picking one opens the mail composer. */
    public void showEmails() {
        // The array order is the list order, and the same array goes to the listener, so a tapped
        // position maps back to its address.
        String[] emails = {RemoteSettings.getDeveloperEmail(), RemoteSettings.getClientEmail()};
        new AlertDialog.Builder(this)
                .setTitle(R.string.about_contact)
                .setItems(emails, new AboutEmailClickListener(this, emails))
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
