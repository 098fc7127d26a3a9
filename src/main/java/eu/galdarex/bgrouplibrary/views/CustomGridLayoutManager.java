/*
 * A horizontal, non-reversed LinearLayoutManager that never allows vertical scrolling; its
 * constructor is protected, so only subclasses or same-package code can create it.
 */
package eu.galdarex.bgrouplibrary.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomGridLayoutManager extends LinearLayoutManager {
    @Override
    public final boolean canScrollVertically() {
        return false;
    }

    protected CustomGridLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }
}
