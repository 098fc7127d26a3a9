/*
 * LRU bitmap cache keyed by string whose maxSize is a kilobyte budget. For example, 1000 row bytes
 * times 500 rows counts as 488.
 */
package app.net2;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache extends LruCache<String, Bitmap> {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    // Entry size in kilobytes.
    @Override
    public final int sizeOf(String key, Bitmap bitmap) {
        return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
    }
}
