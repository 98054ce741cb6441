/*
 * Sets the tab's type, channel flag and id on the shared AppViewModel, then posts a
 * DeferredTaskRunnable to the view model's main-thread executor.
 */
package app.viewmodel;

import app.ui.callbacks.DeferredTaskRunnable;

/** Opens a tab's video list: points the view model at the tab and builds its paged list (on the main thread). */
public class LoadVideosTask implements Runnable {
    public final AppViewModel viewModel;
    public final boolean isChannel;
    public final int typeId;
    public final String uniqueId;

    public LoadVideosTask(AppViewModel viewModel, boolean isChannel, int typeId, String uniqueId) {
        this.viewModel = viewModel;
        this.isChannel = isChannel;
        this.typeId = typeId;
        this.uniqueId = uniqueId;
    }

    @Override
    public void run() {
        viewModel.typeId = typeId;
        viewModel.isChannel = isChannel;
        viewModel.uniqueId = uniqueId;
        // The fields are written before the post so that the deferred step reads the new tab
        // rather than the previous one.
        viewModel.executors.mainThread.execute(new DeferredTaskRunnable(viewModel, 2));
    }
}
