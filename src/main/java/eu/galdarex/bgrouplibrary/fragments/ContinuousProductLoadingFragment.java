/*
 * Base for recycler-view fragments that fetch further product pages while the list is scrolled.
 * The scroll listener supplied for the list is a ContinuousLoadingScrollListener given this
 * fragment, and subclasses load pages in onContinueLoading. Subclasses keep pagination current
 * through setPagination, and hasNextPage reads it.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.ui3.ProgressFragmentHolder;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import eu.galdarex.bgrouplibrary.data.search.pagedata.Pagination;

import androidx.core.view.ViewCompat;

import app.addresses.adapter.ItemAdapter;
import app.common.ProgressIndicatorDelegate;

/**
 * Fragment which can be used to load more products with scroll down
 */
public abstract class ContinuousProductLoadingFragment<ADAPTER extends ItemAdapter, ITEM_TYPE> extends RecyclerViewFragment<ADAPTER, ITEM_TYPE> {
    /**
     * Null until setPagination is called; hasNextPage reports no further pages while it is null.
     */
    protected Pagination pagination;
    protected ProgressIndicatorDelegate requestListener = new ProgressFragmentHolder(this, 0);

    public boolean loading;

    @Override
    public RecyclerView.OnScrollListener getOnScrollListener() {
        return new ContinuousLoadingScrollListener(this);
    }

    public abstract void onContinueLoading(int newPage, int newSize);

    @Override
    public void onViewCreated(View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Nested scrolling is turned off on the recycler view once the base class has set up the
        // view.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }
public abstract int getProgressFragmentLayout();

    public abstract int getProgressContainerId();

    public boolean hasNextPage() {
        // For example, page 2 of 5 gives true, while page 5 of 5 gives false.
        return (pagination != null && pagination.getCurrentPage() < pagination.getTotalPages());
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }
}
