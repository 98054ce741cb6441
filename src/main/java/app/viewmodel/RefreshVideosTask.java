/*
 * Runs the static AppViewModel.fetchPage with true, taking typeId from the task but the channel
 * flag, unique id and query from the view model at run time.
 */
package app.viewmodel;

/** Reloads a tab's videos from the first page; the new page replaces the stored rows. */
public class RefreshVideosTask implements Runnable {
    public final AppViewModel viewModel;
    public final int typeId;

    public RefreshVideosTask(AppViewModel viewModel, int typeId) {
        this.viewModel = viewModel;
        this.typeId = typeId;
    }

    @Override
    public void run() {
        AppViewModel.fetchPage(viewModel.getApplication(), viewModel.appComponent, typeId, viewModel.isChannel,
                viewModel.uniqueId, viewModel.query, true);
    }
}
