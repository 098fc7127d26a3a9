package app.viewcompat;

import android.view.View;

import java.util.WeakHashMap;

/**
 * The views' shared state kept beside ViewCompat, by view; entries go when their view does.
 */
public final class ViewCompatCache {
    public static final WeakHashMap<View, Object> cache = new WeakHashMap<>();

    private ViewCompatCache() {
    }
}
