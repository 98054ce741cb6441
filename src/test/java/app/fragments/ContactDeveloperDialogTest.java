/*
 * Drives the feedback dialog inside a real MainActivity. open shows the dialog through the
 * feedback menu section, and send presses its positive button. Each step idles the main looper so
 * that fragment transactions and clicks finish before the asserts. Started activities are read
 * from the activity's shadow.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.bahrainjobapp.vacancies.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import feed.reader.app.ui.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ContactDeveloperDialogTest {

    private static ContactDeveloperDialog open(MainActivity activity) {
        activity.showSection(R.id.nav_feedback);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by its fragment tag, so a renamed tag makes this return null.
        return (ContactDeveloperDialog) activity.getSupportFragmentManager().findFragmentByTag("contact_developer_dialog");
    }

    private static void send(ContactDeveloperDialog dialog) {
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void blankMessageShowsItsErrorAndSendsNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ContactDeveloperDialog dialog = open(activity);
        // Whitespace alone counts as a blank message.
        dialog.messageInput.setText("   ");

        send(dialog);

        assertEquals(activity.getString(R.string.error_enter_message), String.valueOf(dialog.messageLayout.getError()));
        // No started activity means no mail composer was opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void messageOpensTheMailComposerWithSubjectMessageAndDevice() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ContactDeveloperDialog dialog = open(activity);
        dialog.messageInput.setText("The list does not refresh");

        send(dialog);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser, and the mail intent sits in its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:developer@example.com", mail.getDataString());
        assertEquals("Vacancies: Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body is the message, then a blank line, then the device lines, with the app version
        // last.
        assertTrue(body.startsWith("The list does not refresh\n\n"));
        assertTrue(body.contains(activity.getString(R.string.dialog_item_device_model) + ": "));
        // The version expected is the test build's, 1.0.
        assertTrue(body.endsWith(activity.getString(R.string.dialog_item_app_version) + ": 1.0"));
    }
}
