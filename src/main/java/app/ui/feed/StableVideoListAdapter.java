/*
 * Shows a paged list of videos in a RecyclerView, with the data held by an AsyncPagedListDiffer
 * that works out list changes and tells this adapter which rows to update. onBindViewHolder fills
 * a row from a loaded item, or clears the row and cancels its pending thumbnail load when the item
 * is a null placeholder. Each row's holder handles a tap by logging the selection and recording a
 * video click with the stored player mode. A long-press opens a share dialog for the video's short
 * link. Both handlers reach the app by casting the listener to a fragment, and they do nothing
 * when the listener is null or the row has no loaded item.
 */
package app.ui.feed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.paging.AsyncPagedListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bahrainjobapp.vacancies.R;

import app.misc.AdsAnalyticsUtils;

import app.fragments.FeedsFragment;

import app.support.AppUtils;
import app.support.PrefsHelper;
import app.support.StringFormatter;
import app.youtube.YoutubeIntentHelper;

import java.util.Objects;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import model.StableVideoItem;

public final class StableVideoListAdapter extends RecyclerView.Adapter {

    public final StableVideoListener listener;
    public final Context context;
    /**
     * Read only while binding, so a change shows on each row's next bind; while true the channel
     * stays hidden even when it has text.
     */
    public boolean hideChannel = true;
    /**
     * Built with this adapter so the differ sends its inserts, moves and changes straight to it;
     * the static DIFF_CALLBACK is already set when this instance field runs, even though it is
     * declared below.
     */
    public final AsyncPagedListDiffer<StableVideoItem> differ = new AsyncPagedListDiffer<>(this, DIFF_CALLBACK);

    public StableVideoListAdapter(Context context, StableVideoListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface StableVideoListener {
    }

    /**
     * Rows count as the same video when their numeric ids are equal; only then are contents
     * compared, and that result decides whether the row is rebound in place.
     */
    public static final DiffUtil.ItemCallback DIFF_CALLBACK =
            new DiffUtil.ItemCallback<StableVideoItem>() {
                @Override
                public boolean areItemsTheSame(StableVideoItem oldItem, StableVideoItem newItem) {
                    return oldItem.id == newItem.id;
                }

                @Override
                public boolean areContentsTheSame(StableVideoItem oldItem, StableVideoItem newItem) {
                    // Contents count as unchanged only when the id and the shown texts match, so a
                    // changed title, view count or duration rebinds the row.
                    return (oldItem.id == newItem.id) && Objects.equals(oldItem.title, newItem.title)
                            && Objects.equals(oldItem.views, newItem.views) && Objects.equals(oldItem.duration, newItem.duration);
                }
            };

    /**
     * Looks up its views once and listens on the whole row for taps and context-menu requests. The
     * handlers look the item up again at event time, because the holder may since have been
     * rebound to another position.
     */
    public final class StableVideoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {
        public ImageView thumbnail;
        public TextView duration;
        public TextView title;
        public TextView channel;
        public TextView date;
        public RelativeLayout container;
        public ImageView viewsIcon;
        public TextView views;

        public StableVideoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            duration = view.findViewById(R.id.duration);
            title = view.findViewById(R.id.title);
            channel = view.findViewById(R.id.channel);
            date = view.findViewById(R.id.date);
            container = view.findViewById(R.id.viewContainer);
            viewsIcon = view.findViewById(R.id.views_icon);
            views = view.findViewById(R.id.views);

            view.setOnClickListener(this);
            view.setOnCreateContextMenuListener(this);
        }

        @Override
        public final void onClick(View v) {
            if (StableVideoListAdapter.this.listener == null) {
                return;
            }
            int adapterPosition = getAdapterPosition();
            // A row being removed or laid out has no position, and counts as a placeholder.
            StableVideoItem item = adapterPosition == RecyclerView.NO_POSITION ? null : differ.getItem(adapterPosition);
            if (item == null) {
                return;
            }
            // The cast ties taps to FeedsFragment: the listener must be that fragment, whose
            // activity is used for the preference read, the analytics log and the click record.
            Fragment fragment = (FeedsFragment) StableVideoListAdapter.this.listener;

            // The stored player mode, for example "2" giving 2; a value that is not a number gives 0.
            int playerMode = YoutubeIntentHelper.parseMode(PrefsHelper.getYoutubePlayerMode(fragment.getActivity()));

            String permalink = String.format("https://youtu.be/%s", item.videoId);

            // The selection is logged before the click is recorded, both against the same
            // activity.
            AdsAnalyticsUtils.logSelectContent(fragment.getActivity(), item.title, permalink, "video");

            AppUtils.recordVideoClick(fragment.getActivity(), item.videoId, playerMode);
        }

        @Override
        public final void onCreateContextMenu(ContextMenu menu, View v,
                                              ContextMenu.ContextMenuInfo menuInfo) {
            if (StableVideoListAdapter.this.listener == null) {
                return;
            }
            int adapterPosition = getAdapterPosition();
            // A row being removed or laid out has no position, and counts as a placeholder.
            StableVideoItem item = adapterPosition == RecyclerView.NO_POSITION ? null : differ.getItem(adapterPosition);
            if (item == null) {
                return;
            }
            Fragment fragment = (FeedsFragment) StableVideoListAdapter.this.listener;
            Objects.requireNonNull(fragment);

            // The share bundle gets the same short link as both the referred page and the
            // permalink, the thumbnail URL as the poster and a scheme string from resources.
            String videoId = item.videoId;
            String videoTitle = item.title;
            String videoPoster = item.thumbUrl;
            String referredPage = String.format("https://youtu.be/%s", videoId);
            String permalink = String.format("https://youtu.be/%s", videoId);

            Bundle bundle = AppUtils.createShareBundle(videoTitle, referredPage, videoPoster,
                    permalink, fragment.getString(R.string.scheme_youtube));

            // Shown through the fragment's child fragment manager, so the dialog belongs to that
            // fragment.
            AppUtils.showShareDialog(fragment.getActivity(), fragment.getChildFragmentManager(), bundle);
        }
    }

    @Override
    public final long getItemId(int position) {
        // Loaded rows report their own video id; a placeholder falls back to the base adapter's
        // default id.
        StableVideoItem item = differ.getItem(position);
        return item != null ? item.id : super.getItemId(position);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves every row, whatever the viewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video, parent, false);
        return new StableVideoViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StableVideoViewHolder videoViewHolder = (StableVideoViewHolder) holder;
        // Returns null for a placeholder that is not loaded yet, and asks the paged list to load
        // pages around this position.
        StableVideoItem item = differ.getItem(position);
        if (item != null) {
            videoViewHolder.title.setText(item.title);
            // The channel text is set even when hideChannel keeps it hidden, so clearing the flag
            // and rebinding is enough to show it.
            if (!TextUtils.isEmpty(item.channel)) {
                videoViewHolder.channel.setVisibility(hideChannel ? View.GONE : View.VISIBLE);
                videoViewHolder.channel.setText(item.channel);
            } else {
                videoViewHolder.channel.setVisibility(View.GONE);
            }
            // Starts from the raw date text, which stays shown when the timestamp is 0 and
            // formatting gives nothing, or when either step throws. A nonzero timestamp gives a
            // span such as "3 hours ago".
            String dateText = item.date;
            try {
                long timestamp = item.dateMillis;
                if (timestamp != 0) {
                    CharSequence dateDisplay = DateUtils.getRelativeTimeSpanString(
                            timestamp, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);

                    if (!TextUtils.isEmpty(dateDisplay)) {
                        dateText = dateDisplay.toString();
                    }
                } else {
                    String tempDate = StringFormatter.formatDate(dateText);
                    if (!TextUtils.isEmpty(tempDate)) {
                        dateText = tempDate;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoViewHolder.date.setText(dateText);
            // An empty or null view count hides the whole container that holds it.
            videoViewHolder.views.setText(item.views);
            if (TextUtils.isEmpty(item.views)) {
                videoViewHolder.container.setVisibility(View.GONE);
            } else {
                videoViewHolder.container.setVisibility(View.VISIBLE);
            }
            // The duration badge shows only for non-empty text; a recycled row that had one loses
            // it here.
            if (!TextUtils.isEmpty(item.duration)) {
                videoViewHolder.duration.setText(item.duration);
                videoViewHolder.duration.setVisibility(View.VISIBLE);
            } else {
                videoViewHolder.duration.setVisibility(View.GONE);
            }
            try {
                // centerInside fits the image inside the square thumbnail size without cropping
                // and keeps its aspect ratio; an exception while starting the request is only
                // logged.
                int thumbnailSize = AppUtils.thumbnailSize(context);
                RequestCreator imageRequest = Picasso.get().load(item.thumbUrl);
                imageRequest.resize(thumbnailSize, thumbnailSize);
                imageRequest.centerInside();
                imageRequest.into(videoViewHolder.thumbnail, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null item is a placeholder that is not loaded yet. A recycled row is cleared, so it
            // shows nothing of the item it showed before.
            videoViewHolder.duration.setVisibility(View.GONE);
            // Cancelling first stops a load started by an earlier bind from finishing into this
            // row after it has been cleared.
            Picasso.get().cancelRequest(videoViewHolder.thumbnail);
            videoViewHolder.thumbnail.setImageDrawable(null);
            videoViewHolder.title.setText(null);
            videoViewHolder.channel.setText(null);
            videoViewHolder.date.setText(null);
            videoViewHolder.container.setVisibility(View.GONE);
            videoViewHolder.viewsIcon.invalidate();
            videoViewHolder.views.setText(null);
        }
    }

    @Override
    public final int getItemCount() {
        // Includes any placeholders, so the list can show its full length before every page has
        // loaded.
        return differ.getItemCount();
    }
}
