package loader;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import app.loader.LoaderInfo;
import loading.Loader;

/**
 * The loader library's manager of one fragment, as the app's own loaders need it: the app's own loaders live in
 * loaderStore and deliver to their callbacks while the fragment is started; the library's loaders
 * are handed on to the served manager.
 */
public final class LoaderManagerImpl extends LoaderManager {
    public final LoaderStore loaderStore = new LoaderStore();
    private final Fragment owner;
    private final androidx.loader.app.LoaderManager served;

    public LoaderManagerImpl(Fragment owner) {
        this.owner = owner;
        this.served = androidx.loader.app.LoaderManager.getInstance(owner);
    }

    /**
     * Creates and starts the loader of id on first use; every call points its results at callbacks.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <D> void initLoader(int id, Bundle args, loader.LoaderCallbacks<D> callbacks) {
        if (loaderStore.creatingLoader) {
            throw new IllegalStateException("Called while creating a loader");
        }
        LoaderInfo info = loaderStore.loaders.get(id);
        boolean created = info == null;
        if (created) {
            loaderStore.creatingLoader = true;
            try {
                Loader<D> loader = callbacks.onCreateLoader(id, args);
                loader.id = id;
                info = new LoaderInfo(loader);
                loaderStore.loaders.put(id, info);
            } finally {
                loaderStore.creatingLoader = false;
            }
        }
        Loader<D> loader = info.loader;
        info.removeObservers(owner);
        info.observe(owner, data -> callbacks.onLoadFinished(loader, (D) data));
        if (created) {
            loader.allowCancel = true;
            loader.enabled = false;
            loader.cancelled = false;
            loader.cancelLoad();
        }
    }

    @Override
    public <D> androidx.loader.content.Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> callbacks) {
        return served.initLoader(id, args, callbacks);
    }

    @Override
    public <D> androidx.loader.content.Loader<D> restartLoader(int id, Bundle args, LoaderCallbacks<D> callbacks) {
        return served.restartLoader(id, args, callbacks);
    }

    @Override
    public void destroyLoader(int id) {
        served.destroyLoader(id);
    }

    @Override
    public <D> androidx.loader.content.Loader<D> getLoader(int id) {
        return served.getLoader(id);
    }

    @Override
    public void markForRedelivery() {
        served.markForRedelivery();
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        served.dump(prefix, fd, writer, args);
    }
}
