/*
 * Tile entry that carries a fixed Intent and accepts any data. createIntent returns that same
 * Intent and ignores the context and data passed in.
 */
package app.dashboard.tiles;

import android.content.Context;
import android.content.Intent;

import app.util2.AppUtils;

public class IntentTile extends AppUtils {
    public final Intent intent;
    public final int itemId;
    public final String title;

    @Override
    public boolean accepts(Object data) {
        return true;
    }

    @Override
    public final int getStatusCode() {
        return itemId;
    }

    @Override
    public final String getDeviceId() {
        return title;
    }

    public IntentTile(int itemId, String title, Intent intent) {
        this.intent = intent;
        this.itemId = itemId;
        this.title = title;
    }

    /**
     * In the Intent-only form, itemId is -1 and title is null, so getStatusCode and getDeviceId
     * return those values.
     */
    public IntentTile(Intent intent) {
        this.intent = intent;
        itemId = -1;
        title = null;
    }

    @Override
    public Intent createIntent(Context context, Object data) {
        return intent;
    }
}
