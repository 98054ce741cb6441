/*
 * Shows a scrollable list of videos for one feed, identified by a type id, a unique id and a
 * channel flag taken from saved state or from the fragment arguments. onCreateView reads those
 * values and wires the recycler view, the pull-to-refresh layout and the adapter.
 * onActivityCreated then gets the view model, observes its paged items and starts a load on the
 * view model's disk executor. A refresh, from the swipe gesture or the menu, writes an empty
 * string for the type id and then runs a refresh task on the same executor. The scroll position is
 * stored in shared preferences per type id: it is saved in onSaveInstanceState and restored in
 * onResume and shortly after the activity is created.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.support.AppUtils;
import app.support.PrefsHelper;
import app.ui.feed.StableVideoListAdapter;
import app.viewmodel.AppViewModel;
import app.viewmodel.LoadVideosTask;
import app.viewmodel.RefreshVideosTask;
import app.youtube.YoutubeIntentHelper;

import com.bahrainjobapp.vacancies.R;

import feed.reader.app.views.RecyclerEmptyErrorView;

import java.util.concurrent.TimeUnit;

public class FeedsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
    StableVideoListAdapter.StableVideoListener {
  /**
   * Fallback type id when neither saved state nor arguments supply one; menu actions show only for
   * type ids above zero, so this default hides all of them.
   */
  public static final int DEFAULT_CODE = 0;
  public RecyclerEmptyErrorView recyclerView;
  public SwipeRefreshLayout swipeRefresh;
  public StableVideoListAdapter adapter;
  public ProgressBar loadMoreBar;
  /**
   * Registered in onAttach and unregistered in onDetach; being final, the same instance is passed
   * to both calls, so the removal matches the registration.
   */
  public final VideosPreferenceListener toolbarListener = new VideosPreferenceListener(this);
  /**
   * Keys the stored scroll position ("scrolled_position" followed by this id) and is passed to the
   * load and refresh tasks.
   */
  public int typeId;
  /**
   * Kept as an int so it goes straight into a Bundle; 1 means channel and any other value is
   * treated as a playlist. On a fresh instance with no arguments it stays 0.
   */
  public int isChannel;
  /**
   * Channel or playlist id used for loading and for the external link; an empty value makes the
   * open-on-YouTube action do nothing.
   */
  public String uniqueId;
  /**
   * Null until onActivityCreated, so refreshFeeds must check it before use.
   */
  public AppViewModel viewModel;

  @Override
  public void onRefresh() {
    refreshFeeds();
  }

  /**
   * refresh the list of feeds
   */
  public void refreshFeeds() {
    // A refresh requested before onActivityCreated is ignored.
    if (viewModel != null) {
      PrefsHelper.putTypeString(getActivity(), typeId, "");
      // Runs off the main thread; new items reach the list through the pagedItems observer set in
      // onActivityCreated.
      viewModel.executors.diskIO.execute(new RefreshVideosTask(viewModel, typeId));
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Scoped to this fragment, so the same view model is returned when the fragment is recreated
    // for a configuration change.
    viewModel = new ViewModelProvider(this).get(AppViewModel.class);
    // Observes with the view's lifecycle owner, so updates stop once the view is destroyed.
    viewModel.pagedItems.observe(getViewLifecycleOwner(), new FragmentObserver(this, 1));
    // onCreateView has already run at this point, so typeId, uniqueId and isChannel are set before
    // the load starts.
    viewModel.executors.diskIO.execute(
        new LoadVideosTask(viewModel, isChannel == 1, typeId, uniqueId));
    // Adds a second restore 150 ms later on the main thread's handler, on top of the one in
    // onResume, so the position is applied again after the load has been started.
    new Handler().postDelayed(this::loadCurrentScroll,
        TimeUnit.MILLISECONDS.toMillis(150));
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_youtube_videos, container, false);
    // Saved state takes priority over the arguments, so values saved before recreation win; with
    // neither, the fields keep their Java defaults (0, null, 0).
    if (savedInstanceState != null) {
      typeId = savedInstanceState.getInt("type_id", DEFAULT_CODE);
      uniqueId = savedInstanceState.getString("unique_id", "");
      isChannel = savedInstanceState.getInt("is_channel", 1);
    } else if (getArguments() != null) {
      typeId = getArguments().getInt("type_id", DEFAULT_CODE);
      uniqueId = getArguments().getString("unique_id", "");
      isChannel = getArguments().getInt("is_channel", 1);
    }
    swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
    recyclerView = rootView.findViewById(R.id.video_list);
    loadMoreBar = rootView.findViewById(R.id.loadMoreBar);
    // The icon and the swipe layout are null-checked, but recyclerView is used without a check
    // below, so the layout must contain video_list.
    ImageView emptyIcon = rootView.findViewById(R.id.empty_icon);
    if (emptyIcon != null)
      emptyIcon.setImageResource(R.drawable.empty_video_list);
    if (swipeRefresh != null) {
      // The same helper gives the spinner colours when called with true and the spinner background
      // when called with false.
      swipeRefresh.setColorSchemeResources(AppUtils.getColorSchemeRes(getActivity(), true));
      swipeRefresh.setProgressBackgroundColorSchemeResource(
          AppUtils.getColorSchemeRes(getActivity(), false));
      swipeRefresh.setOnRefreshListener(this);
    }
    adapter = new StableVideoListAdapter(getActivity(), this);
    adapter.hideChannel = isChannel == 1;
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(adapter);
    View emptyView = rootView.findViewById(R.id.empty_view);
    recyclerView.setEmptyView(emptyView);
    return rootView;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Each handled item returns true to mark the selection consumed; other items go to the
    // superclass.
    if (item.getItemId() == R.id.menu_refresh) {
      refreshFeeds();
      return true;
    }
    if (item.getItemId() == R.id.menu_share) {
      // Sharing runs on a new background thread, not on the UI thread.
      Thread shareThread = new Thread(new ShareYoutubeListRunnable(this, 1));
      shareThread.start();
      return true;
    }
    if (item.getItemId() == R.id.menu_open_on_youtube) {
      // With an empty id or no activity nothing opens, yet the method still returns true.
      if (!TextUtils.isEmpty(uniqueId) && getActivity() != null) {
        final boolean isChannel = this.isChannel == 1;
        try {
          Intent youtubeIntent;
          // Channels use the helper's channel intent; playlists build a playlist link restricted
          // to the package the helper returns.
          if (isChannel) {
            youtubeIntent = YoutubeIntentHelper.createChannelIntent(getActivity(), uniqueId);
          } else {
            String playlistLink = "https://www.youtube.com/playlist?list=" + uniqueId;
            youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(playlistLink)).setPackage(YoutubeIntentHelper.getYoutubePackage(getActivity()));
            YoutubeIntentHelper.prepareIntent(youtubeIntent, getActivity());
          }
          startActivity(youtubeIntent);
        } catch (Exception ex) {
          // Any failure while building or starting the intent, such as no activity matching the
          // package-bound intent, falls back to opening the web URL built by AppUtils.
          String youtubeLink = isChannel ? AppUtils.getChannelUrl(uniqueId) : AppUtils.getPlaylistUrl(uniqueId);
          AppUtils.openUrl(getActivity(), youtubeLink);
        }
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }


  @Override
  public void onResume() {
    super.onResume();

    /* Load the list from scrolled position */
    loadCurrentScroll();
  }

  /**
   * For type 3 it reads "scrolled_position3"; a missing key or a failure to read gives 0, the top
   * of the list.
   */
  private void loadCurrentScroll() {
    FragmentActivity activity = getActivity();
    int scrolledPosition = 0;
    try {
      scrolledPosition = PreferenceManager.getDefaultSharedPreferences(activity)
          .getInt("scrolled_position" + typeId, 0);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // The delayed post and onResume can both call this, so the view is checked before scrolling.
    if (recyclerView != null) {
      recyclerView.scrollToPosition(scrolledPosition);
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // These three values let onCreateView restore the same feed ahead of the original arguments.
    outState.putInt("type_id", typeId);
    outState.putString("unique_id", uniqueId);
    outState.putInt("is_channel", isChannel);

    /* Save the current position to resume later */
    if (recyclerView != null && recyclerView.getLayoutManager() != null) {
      LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
      // Prefers the first fully visible row; -1 means none is fully visible, for example one tall
      // row filling the screen, so it falls back to the first partly visible row.
      int scrolledPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
      int savedPosition = -1;
      if (scrolledPosition == -1) {
        scrolledPosition = linearLayoutManager.findFirstVisibleItemPosition();
      }
      // The position is turned into the item's stable id; an empty adapter or a failed lookup
      // leaves the id at 0.
      int currentId = 0;
      try {
        if (adapter != null && adapter.getItemCount() > 0) {
          currentId = (int) adapter.getItemId(scrolledPosition);
        }
      } catch (Exception ex) {
        currentId = 0;
      }

      // Look up the adapter position of the item with the remembered id
      try {
        // Finds the index of the first item with that id; if nothing matches, or a null adapter
        // throws and the exception is caught, savedPosition stays -1.
        for (int i = 0; i < adapter.getItemCount(); i++) {
          if (currentId == adapter.getItemId(i)) {
            savedPosition = i;
            break;
          }
        }
      } catch (Exception ex) {
      }
      // Nothing is written for -1, so the previously stored position is kept.
      if (savedPosition >= 0) {
        PrefsHelper.saveScrolledPosition(getActivity(), typeId, savedPosition);
      }
    }
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Registered against the attach context, paired with the unregister in onDetach.
    PrefsHelper.registerPreferenceListener(context, toolbarListener);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public void onDetach() {
    // Unregisters before super.onDetach, while getActivity still returns the host.
    PrefsHelper.unregisterPreferenceListener(getActivity(), toolbarListener);
    super.onDetach();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (swipeRefresh != null) {
      // Stops the refresh spinner 250 ms after pausing, so a spinner from an unfinished refresh is
      // not left showing.
      swipeRefresh.postOnAnimationDelayed(() -> {
        // Checked again because the field is read only when the delayed action runs.
        if (swipeRefresh != null) {
          swipeRefresh.setRefreshing(false);
        }
      }, 250);
    }
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
    if (refreshItem != null) {
      // Refresh, share and open-on-YouTube are all shown only for type ids above zero.
      refreshItem.setVisible(typeId > 0);
    }
    MenuItem shareItem = menu.findItem(R.id.menu_share);
    if (shareItem != null) {
      shareItem.setVisible(typeId > 0);
      // Only the share and open items are tinted; the refresh item is not.
      AppUtils.tintMenuItem(getActivity(), shareItem);
    }
    MenuItem openOnYtItem = menu.findItem(R.id.menu_open_on_youtube);
    if (openOnYtItem != null) {
      openOnYtItem.setVisible(typeId > 0);
      AppUtils.tintMenuItem(getActivity(), openOnYtItem);
    }
    super.onPrepareOptionsMenu(menu);
  }
}
