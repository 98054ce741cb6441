/*
 * Shows RadioFragment for the "STATION_ID" extra, which defaults to 0. It does so on first
 * creation and again for each new intent delivered to the running screen, so a later station
 * request replaces the fragment instead of starting another screen.
 */
package feed.reader.app.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.bahrainjobapp.vacancies.R;

import app.fragments.RadioFragment;

/**
 * The radio screen for the station in the extra "STATION_ID" (the playing notification and radio
 * links open it).
 */
public class RadioPlayerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_player);
        setTitle(R.string.radio_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // On recreation the restored fragment already shows the station.
        if (savedInstanceState == null) {
            showStation(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest request, so later reads of the intent
        // see the new station extra.
        setIntent(intent);
        showStation(intent);
    }

    private void showStation(Intent intent) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.radio_content_frame, RadioFragment.newInstance(intent.getIntExtra("STATION_ID", 0)))
                .commit();
    }
}
