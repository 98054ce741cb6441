/*
 * One click handler serves two fragments, chosen by the type passed at construction. Type 0 treats
 * the fragment as the entry share screen and opens a share dialog with the entry's details. Any
 * other type treats it as the radio screen and toggles playback: it flips and saves the playing
 * flag and sends a STOP or PLAY intent to the player service. On play it also builds a
 * notification whose image loads asynchronously before it is posted. The radio views are refreshed
 * after either playback branch.
 */
package app.fragments;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bahrainjobapp.vacancies.R;

import feed.reader.app.ui.activities.RadioPlayerActivity;

import java.util.Objects;

import org.y20k.transistor.RadioPlayerService;

import app.support.AppUtils;
import notification.NotificationHelper;
import notification.NotificationImageTarget;
import notification.PostInfo;
import logging.Logger;
import core.AppContext;

public final class PlayerClickListener implements View.OnClickListener{

    public final int type;
    public final Fragment fragment;

    @Override
    public final void onClick(View view) {

        // The cast in each branch assumes the type matches the fragment's class; a mismatch throws
        // ClassCastException.
        switch (type){

            case 0: {

                EntryShareFragment shareFragment = (EntryShareFragment) fragment;
                String title = shareFragment.title;
                String link = shareFragment.link;

                Bundle bundle = AppUtils.createShareBundle(title, link, shareFragment.description, link,
                        shareFragment.getString(R.string.scheme_my_app));

                AppUtils.showShareDialog(shareFragment.getActivity(), shareFragment.getChildFragmentManager(), bundle);

                break;
            }

            default: {

                RadioFragment radioFragment = (RadioFragment) fragment;

                // Playback stops only when this fragment's station is the one playing; pressing
                // the button for a different station while another plays takes the start branch
                // with this station's stream.
                if (radioFragment.playing && radioFragment.stationId == radioFragment.playingStationId){

                    radioFragment.playing = false;
                    // The new state is saved before the service intent goes out, so the stored
                    // flag matches the action sent.
                    radioFragment.savePlaybackState(radioFragment.getActivity());

                    RadioPlayerService playerService = radioFragment.playerService;
                    Context context = radioFragment.getActivity();
                    Objects.requireNonNull(playerService);

                    Logger.info("startActionStop() stopping playback service");

                    Intent stopIntent = new Intent(context, RadioPlayerService.class);
                    stopIntent.setAction("org.y20k.transistor.action.STOP");
                    context.startService(stopIntent);

                }else {

                    radioFragment.playing = true;
                    radioFragment.savePlaybackState(radioFragment.getActivity());

                    RadioPlayerService playerService = radioFragment.playerService;
                    Context context = radioFragment.getActivity();
                    int stationId = radioFragment.stationId;
                    PostInfo station = radioFragment.station;

                    Logger.info("starting playback service: %s", playerService.e);

                    // The station's stream URI is stored on the service object and also sent as
                    // the STREAM_URI extra.
                    playerService.e = station.streamUri;

                    Intent playIntent = new Intent(context, RadioPlayerService.class);
                    playIntent.setAction("org.y20k.transistor.action.PLAY");
                    playIntent.putExtra("STREAM_URI", playerService.e);
                    context.startService(playIntent);

                    NotificationHelper notificationHelper = new NotificationHelper(context);
                    notificationHelper.stationId = stationId;
                    notificationHelper.title = station.title;
                    notificationHelper.imageUrl = station.imageUrl;

                    String contentText = context.getString(R.string.notification_swipe_to_stop);
                    String contentTitle = notificationHelper.title;
                    int color = ContextCompat.getColor(context, R.color.app_primary_material_red);

                    Intent showPlayerIntent = new Intent(context, RadioPlayerActivity.class);
                    showPlayerIntent.setAction("org.y20k.transistor.action.SHOW_PLAYER");
                    showPlayerIntent.putExtra("STATION_ID", notificationHelper.stationId);

                    Intent stopIntent = new Intent(context, RadioPlayerService.class);
                    stopIntent.setAction("org.y20k.transistor.action.STOP");

                    // The back stack includes the player activity's declared parent, so going back
                    // from the notification lands there.
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                    stackBuilder.addParentStack(RadioPlayerActivity.class);
                    stackBuilder.addNextIntent(showPlayerIntent);

                    // FLAG_IMMUTABLE exists from API 23 (M); older releases get the plain flags.
                    boolean immutable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

                    // FLAG_UPDATE_CURRENT with request code 0 means a later play click refreshes
                    // the extras of the existing pending intent, such as STATION_ID.
                    PendingIntent contentIntent = stackBuilder.getPendingIntent(0,
                            immutable ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                                    : PendingIntent.FLAG_UPDATE_CURRENT);

                    // The delete intent fires when the user dismisses the notification and sends
                    // the STOP action to the service.
                    PendingIntent deleteIntent = immutable
                            ? PendingIntent.getService(context, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE)
                            : PendingIntent.getService(context, 0, stopIntent, 0);

                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,
                            "new_posts_channel");
                    notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                    notificationBuilder.setSmallIcon(R.drawable.ic_notification_radio);
                    notificationBuilder.setContentTitle(contentTitle);
                    notificationBuilder.setContentText(contentText);
                    notificationBuilder.setColor(color);
                    // Shows a running chronometer counted from the notification's time.
                    notificationBuilder.setUsesChronometer(true);
                    notificationBuilder.setContentIntent(contentIntent);
                    notificationBuilder.setDeleteIntent(deleteIntent);

                    // Load the station image as a bitmap and post the notification once it is ready
                    com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(AppContext.get());
                    Objects.requireNonNull(requestManager);
                    // Glide is given the application context, so the load keeps going even if this
                    // fragment is destroyed before the image arrives.
                    requestManager.asBitmap().centerCrop()
                            .load(notificationHelper.imageUrl)
                            .into(new NotificationImageTarget(notificationHelper, notificationBuilder));
                }

                // This runs after both the stop and the start path, so the buttons reflect the
                // flag just set.
                radioFragment.updatePlaybackViews(radioFragment.getActivity());

                break;
            }
        }
    }

    public PlayerClickListener(Fragment fragment, int type){

        this.type = type;
        this.fragment = fragment;
    }

}
