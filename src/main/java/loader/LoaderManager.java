package loader;

import android.os.Bundle;

/**
 * The loader manager that a fragment's getLoaderManager() gives: the served manager, which also
 * starts the app's own loaders (app.task).
 */
public abstract class LoaderManager extends androidx.loader.app.LoaderManager {

    public abstract <D> void initLoader(int id, Bundle args, loader.LoaderCallbacks<D> callbacks);
}
