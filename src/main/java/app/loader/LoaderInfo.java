package app.loader;

import androidx.lifecycle.MutableLiveData;

import loading.Loader;

/**
 * Holds one loader and hands its results on to observers: set directly on the main thread, posted
 * from any other thread.
 */
public class LoaderInfo extends MutableLiveData<Object> {
    public final Loader loader;

    public LoaderInfo(Loader loader) {
        this.loader = loader;
        loader.callback = this;
    }

    public void deliverOnMainThread(Object data) {
        setValue(data);
    }

    public void deliverOnWorker(Object data) {
        postValue(data);
    }
}
