package loader;

import android.util.SparseArray;

import app.loader.LoaderInfo;

/**
 * The loader library's store of a manager's loaders, for the app's own loaders: each loader's LoaderInfo by id,
 * and whether a loader is being created.
 */
public final class LoaderStore {
    public final SparseArray<LoaderInfo> loaders = new SparseArray<>();
    public boolean creatingLoader;
}
