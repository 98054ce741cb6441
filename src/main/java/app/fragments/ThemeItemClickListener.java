/*
 * Maps the tapped grid position through Themes.values(), the same order ThemeAdapter uses, to a
 * theme value, and dismisses the dialog. It then writes that theme's name to the default shared
 * preferences under "theme_app". apply() saves the value asynchronously, and any exception is only
 * printed.
 */
package app.fragments;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import app.support.Themes;
import androidx.fragment.app.FragmentActivity;

public final class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    public final ThemeDialogFragment dialog;

    public ThemeItemClickListener(ThemeDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        final int[] themeIds = Themes.values();
        final int themeId = themeIds[position];

        if (dialog.getDialog() != null) {
            dialog.getDialog().dismiss();
        }

        FragmentActivity context = dialog.getActivity();

        try {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("theme_app", Themes.name(themeId)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
