package eu.galdarex.bgrouplibrary.views;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Extends LinearLayoutManager, not a grid layout manager, despite the name.
 */
public class CustomGridLayoutManager extends LinearLayoutManager {
    @Override
    public final boolean p() {
        return false;
    }

    protected CustomGridLayoutManager() {
        super(0);
    }
}
