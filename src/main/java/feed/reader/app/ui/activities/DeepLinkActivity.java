/*
 * Passes the link lookup's result to one DeepLinkSuccessListener, or null when the lookup fails.
 * getIntentLink exposes the raw link of the starting intent as a string, and onNoLink opens
 * MainActivity and finishes this screen.
 */
package feed.reader.app.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.callbacks.DeepLinkSuccessListener;

/**
 * Entry point for the app's links (its schemes and its dynamic links): resolves the link and
 * opens the screen it names, then finishes.
 */
public class DeepLinkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeepLinkSuccessListener listener = new DeepLinkSuccessListener(this);
        // a failed look-up falls back to the link the activity was started with
        l5.b_2.c().getDynamicLink(getIntent())
                .addOnSuccessListener(this, listener)
                .addOnFailureListener(this, e -> listener.onSuccess(null));
    }

    /** The link this activity was started with, or null. */
    public String getIntentLink() {
        Uri data = getIntent().getData();
        // Null when the activity was started without a data URI.
        return data == null ? null : data.toString();
    }

    /** Nothing to open: start the app's main screen. */
    public void onNoLink() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing here keeps this entry screen out of the back stack.
        finish();
    }
}
