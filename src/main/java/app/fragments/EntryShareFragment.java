/*
 * Shows the share buttons for one entry. newInstance packs the title, link, description and image
 * url into the arguments, and onCreate unpacks them into fields. onCreateView attaches a click
 * listener built around this fragment to each button. shareWithDeepLink turns a params bundle into
 * the share uri, starts shortening it, and hands the outcome to ShareCompleteListener.
 */
package app.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bahrainjobapp.vacancies.R;

import app.share.ShareTarget;
import app.support.AppUtils;

/**
 * The share buttons under an entry: Facebook, Twitter, WhatsApp and the share sheet.
 */
public class EntryShareFragment extends Fragment {
    public String title;
    public String link;
    public String description;
    public String imageUrl;

    public static EntryShareFragment newInstance(String title, String link, String description, String imageUrl) {
        EntryShareFragment fragment = new EntryShareFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("link", link);
        args.putString("description", description);
        args.putString("image_url", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The two-argument getString returns "" for a missing key and also for a stored null,
            // such as an entry without an excerpt.
            title = getArguments().getString("title", "");
            link = getArguments().getString("link", "");
            description = getArguments().getString("description", "");
            imageUrl = getArguments().getString("image_url", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entry_share, container, false);
        // Each listener receives this fragment. ShareClickListener and PlayerClickListener get
        // kind 0 here, while RadioFragment builds the same classes with kind 1.
        view.findViewById(R.id.share_facebook).setOnClickListener(new FacebookShareListener(this));
        view.findViewById(R.id.share_twitter).setOnClickListener(new TwitterShareListener(this));
        view.findViewById(R.id.share_whatsapp).setOnClickListener(new ShareClickListener(this, 0));
        view.findViewById(R.id.share_more).setOnClickListener(new PlayerClickListener(this, 0));
        return view;
    }

    /**
     * Shortens the share link through dynamic links, then ShareCompleteListener shares the short
     * link (or the long one when shortening fails) to the target.
     */
    public void shareWithDeepLink(Bundle params, ShareTarget target) {
        // The long uri also goes to ShareCompleteListener, which needs it when shortening fails.
        Uri uri = AppUtils.getShareUri(params);
        l5.a_2 builder = l5.b_2.c().a();
        builder.b.putParcelable("dynamicLink", uri);
        // requireActivity throws if the fragment is detached when sharing starts.
        builder.a().addOnCompleteListener(requireActivity(), new ShareCompleteListener(this, params, uri, target));
    }
}
