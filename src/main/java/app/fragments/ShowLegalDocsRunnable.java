/*
 * Shows the terms gate for a YoutubeTabsFragment when kind is 3; other kinds do nothing.
 */
package app.fragments;

import androidx.fragment.app.Fragment;

import app.support.PrefsHelper;

/**
 * The app's deferred action of a fragment, chosen by kind. Kind 3 (YoutubeTabsFragment, terms not
 * accepted): shows the terms gate, unless the fragment is gone, the terms were accepted meanwhile
 * or the dialog is already up.
 */
public final class ShowLegalDocsRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ShowLegalDocsRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            // The cast throws ClassCastException if target is not a YoutubeTabsFragment.
            Fragment fragment = (YoutubeTabsFragment) target;
            // A fragment transaction committed after the state is saved throws, so the dialog is
            // skipped then; the tag check prevents a second copy.
            if (!fragment.isAdded() || fragment.isStateSaved() || PrefsHelper.isPolicyAccepted(fragment.getActivity())
                    || fragment.getChildFragmentManager().findFragmentByTag("legalDocsFragment") != null) {
                return;
            }
            LegalDocsDialog.newInstance(true).show(fragment.getChildFragmentManager(), "legalDocsFragment");
        }
    }
}
