package loading;

import app.task.BaseTask;

/**
 * The loader library's loader type over the app's own loader (app.task.BaseTask):
 * allowCancel tells that it is started, enabled that it is reset, cancelled that it is abandoned.
 */
public abstract class Loader<D> extends BaseTask {

    /**
     * The start hook of a started loader: onCancelled decides whether it loads now.
     */
    public final void cancelLoad() {
        onCancelled();
    }
}
