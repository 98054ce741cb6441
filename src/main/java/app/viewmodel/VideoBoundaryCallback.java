/*
 * Turns paging boundary events into fetchPage calls on the network executor: true for the first
 * page, false for the next one.
 */
package app.viewmodel;

import androidx.annotation.NonNull;
import androidx.paging.PagedList;


/** Pages a video list in from the API: the first page when nothing is stored, the next at the end. */
public class VideoBoundaryCallback extends PagedList.BoundaryCallback<Object> {
    public final AppViewModel viewModel;

    public VideoBoundaryCallback(AppViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onZeroItemsLoaded() {
        // a search's first page comes from its search work
        if (viewModel.query == null) {
            viewModel.executors.networkIO.execute(() -> viewModel.fetchPage(true));
        }
    }

    @Override
    public void onItemAtEndLoaded(@NonNull Object itemAtEnd) {
        // Called each time the last loaded item is reached, so fetchPage(false) is asked for the
        // page that follows.
        viewModel.executors.networkIO.execute(() -> viewModel.fetchPage(false));
    }
}
