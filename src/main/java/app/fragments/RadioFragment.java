/*
 * Shows one radio station from parallel resource arrays, together with the playback state that all
 * station pages share. onCreate loads the station by its index and reads from the default
 * preferences whether a station plays and which one. onViewCreated then draws play or stop for
 * this page. savePlaybackState writes that pair back, and updatePlaybackViews redraws the button
 * and status text from it. The ad view made in onCreateView is destroyed in onDestroyView.
 */
package app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bahrainjobapp.vacancies.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

import org.y20k.transistor.RadioPlayerService;

import app.support.AdManager;
import app.support.VolumeHelper;
import notification.PostInfo;

/**
 * One radio station: play/stop (PlayerClickListener), share (ShareClickListener), volume and the
 * native ad slot. Which station plays is kept in the preferences.
 */
public class RadioFragment extends Fragment {
    /**
     * Marks that no station plays, both in the field and in the saved preference.
     */
    public static int NO_VALUE = -1;

    /**
     * Whether some station plays, not necessarily this one.
     */
    public boolean playing;
    public int stationId;
    /**
     * The id of the playing station, or NO_VALUE when none plays.
     */
    public int playingStationId = NO_VALUE;
    public RadioPlayerService playerService;
    public PostInfo station;
    public AdView adView;

    public static RadioFragment newInstance(int stationId) {
        RadioFragment fragment = new RadioFragment();
        Bundle args = new Bundle();
        args.putInt("STATION_ID", stationId);
        fragment.setArguments(args);
        return fragment;
    }

    /** The station with this id (its index in the station arrays). */
    public static PostInfo loadStation(Context context, int stationId) {
        // stationId indexes all five arrays, so they must list the stations in the same order and
        // each hold more than stationId entries, or the lookup throws.
        Resources res = context.getResources();
        String title = res.getStringArray(R.array.radio_station_titles)[stationId];
        PostInfo station = new PostInfo(title, title,
                res.getStringArray(R.array.radio_station_taglines)[stationId],
                res.getStringArray(R.array.radio_station_links)[stationId]);
        station.imageUrl = res.getStringArray(R.array.radio_station_images)[stationId];
        station.streamUri = res.getStringArray(R.array.radio_station_streams)[stationId];
        return station;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when there are no arguments; a missing key gives station 0.
        stationId = requireArguments().getInt("STATION_ID", 0);
        station = loadStation(requireContext(), stationId);
        playerService = new RadioPlayerService();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // Read only here; nothing in this class reloads the pair from preferences afterwards.
        playing = prefs.getBoolean("radio_playing", false);
        playingStationId = prefs.getInt("radio_playing_station_id", NO_VALUE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radio, container, false);
        ((TextView) view.findViewById(R.id.radio_station_title)).setText(station.title);
        ((TextView) view.findViewById(R.id.radio_station_tagline)).setText(station.date);
        Glide.with(this).load(station.imageUrl).into((ImageView) view.findViewById(R.id.radio_station_image));
        view.findViewById(R.id.radio_play_button).setOnClickListener(new PlayerClickListener(this, 1));
        view.findViewById(R.id.radio_share_button).setOnClickListener(new ShareClickListener(this, 1));
        view.findViewById(R.id.radio_volume_up).setOnClickListener(v -> VolumeHelper.adjustVolume(getContext(), true));
        view.findViewById(R.id.radio_volume_down).setOnClickListener(v -> VolumeHelper.adjustVolume(getContext(), false));
        // A new ad view is made for each view creation and destroyed with that view in
        // onDestroyView.
        adView = new AdView(requireActivity());
        AdManager.loadNativeAd(requireActivity(), view, adView);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updatePlaybackViews(requireActivity());
    }

    @Override
    public void onDestroyView() {
        // Frees the ad view that belongs to the view being destroyed.
        adView.destroy();
        super.onDestroyView();
    }

    /** Saves whether a station plays and which one. */
    public void savePlaybackState(FragmentActivity activity) {
        // Example: playing station 4 stores (true, 4); stopped stores (false, -1).
        playingStationId = playing ? stationId : NO_VALUE;
        // apply writes to disk in the background, while the in-memory preferences hold the new
        // values at once.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("radio_playing", playing)
                .putInt("radio_playing_station_id", playingStationId)
                .apply();
    }

    /** Shows play or stop for this station. */
    public void updatePlaybackViews(FragmentActivity activity) {
        View view = getView();
        // Before the view exists or after it is gone, nothing is updated.
        if (view == null) {
            return;
        }
        // A different playing station shows play here: with playing true, playingStationId 2 and
        // stationId 3, the result is false.
        boolean thisPlaying = playing && stationId == playingStationId;
        ((Button) view.findViewById(R.id.radio_play_button)).setText(thisPlaying ? R.string.radio_stop : R.string.radio_play);
        ((TextView) view.findViewById(R.id.radio_status)).setText(thisPlaying ? R.string.radio_status_playing : R.string.radio_status_stopped);
    }
}
