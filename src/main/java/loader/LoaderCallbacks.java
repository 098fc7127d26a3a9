package loader;

import android.os.Bundle;

import loading.Loader;

/**
 * The loader library's callbacks as the app's own loaders (app.task) use them: creates the loader of an
 * id and receives its results.
 */
public interface LoaderCallbacks<D> {

    Loader<D> onCreateLoader(int id, Bundle args);

    void onLoadFinished(Loader<D> loader, D data);

    void onLoaderReset(Loader<D> loader);
}
