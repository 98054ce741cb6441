/*
 * Builds a feedback dialog. onCreate inflates the layout, looks up its views and fills a read-only
 * block with device model, manufacturer, brand, OS release and app version name. onCreateDialog
 * then wraps that view in an AlertDialog with send and cancel buttons and attaches a watcher that
 * revalidates the message on every edit. validateMessage flags an empty or whitespace-only
 * message, moves focus to it and requests the keyboard; the send button's listener receives this
 * fragment. onCreate must run before onCreateDialog, because the latter uses the views the former
 * looked up.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bahrainjobapp.vacancies.R;
import com.google.android.material.textfield.TextInputLayout;

import logging.Logger;

public class ContactDeveloperDialog extends DialogFragment {

    public View rootView;
    public Spinner subjectSpinner;

    public TextInputLayout messageLayout;
    public EditText messageInput;
    public TextView deviceDetails;

    public static final int EMPTY_INDEX = 0;

    @Override
    @SuppressLint("InflateParams")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is inflated with a null parent because it is handed to the AlertDialog builder
        // later rather than attached to a container here.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_contact_developer, null);

        subjectSpinner = rootView.findViewById(R.id.subject_spinner);
        messageLayout = rootView.findViewById(R.id.input_layout_massage);
        messageInput = rootView.findViewById(R.id.input_message);
        deviceDetails = rootView.findViewById(R.id.device_details);

        if(getActivity() != null) {

            try {

                // Flag 0 asks only for the basic package record, which is enough for versionName;
                // a lookup failure lands in the catch below and leaves the details text unset.
                PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);

                // Each line is a localized label followed by its value; the OS line prefixes the
                // release with "v" and appends the incremental build in parentheses.
                String device = getString(R.string.dialog_item_device_model) + ": " + Build.MODEL + " (" + Build.PRODUCT + ")\n" +
                        getString(R.string.dialog_item_device_manufacturer) + ": " + Build.MANUFACTURER + "\n" +
                        getString(R.string.dialog_item_device_customization) + ": " + Build.BRAND + "\n" +
                        getString(R.string.dialog_item_device_os) + ": v" + Build.VERSION.RELEASE + " (" + Build.VERSION.INCREMENTAL + ")\n" +
                        getString(R.string.dialog_item_app_version) + ": " + packageInfo.versionName;

                deviceDetails.setText(device);

            } catch (Exception e) {

                Logger.error("onCreate() error= %s", e.getMessage());
            }
        }
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        // Without an activity there is no context for the builder, so a plain dialog is returned
        // instead of the feedback form.
        if(getActivity() == null) return super.onCreateDialog(savedInstanceState);

        messageInput.addTextChangedListener(new MessageTextWatcher(messageInput));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(rootView);

        builder.setTitle(getString(R.string.nav_drawer_feedback));

        builder.setPositiveButton(R.string.button_send, new SendFeedbackListener(this));

        // A null listener on the cancel button lets the dialog dismiss itself with no extra work.
        builder.setNegativeButton(android.R.string.cancel, null);

        return builder.create();
    }

    /**
     * Returns false and shows an error when the trimmed text is empty, e.g. for "   "; otherwise
     * it clears the error state and returns true.
     */
    public final boolean validateMessage(){

        if (messageInput.getText().toString().trim().isEmpty()) {

            messageLayout.setError(getString(R.string.error_enter_message));

            // The keyboard is shown only when the focus request succeeded, so the message can be typed.
            if(messageInput.requestFocus() && getActivity() != null){

                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }

            return false;

        } else {

            // setErrorEnabled(false) removes both the error message and the space reserved for it
            // under the field.
            messageLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Validates the message field whenever its text changes.
     * */

    public final class MessageTextWatcher implements TextWatcher{

        public final View view;

        public MessageTextWatcher(View view) {

            this.view = view;
        }

        @Override
        public final void afterTextChanged(Editable editable) {

            // The id check ties the watcher to the message field, so edits in any other view it
            // might be attached to are ignored.
            switch (view.getId()) {

                case R.id.input_message:

                    validateMessage();
                    break;
            }
        }

        @Override
        public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    }
}
