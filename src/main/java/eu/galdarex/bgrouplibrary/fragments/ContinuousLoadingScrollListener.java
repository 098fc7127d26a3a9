/*
 * Starts loading the next page when a scroll state change finds the list unable to scroll further
 * down. The fragment's loading flag stops repeat requests until ProductLoadCallback clears it on
 * arrival of search results.
 */
package eu.galdarex.bgrouplibrary.fragments;

import androidx.recyclerview.widget.RecyclerView;


public final class ContinuousLoadingScrollListener extends RecyclerView.OnScrollListener {

    public final ContinuousProductLoadingFragment fragment;

    public ContinuousLoadingScrollListener(ContinuousProductLoadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int dy) {
        if (fragment.loading) return;
        boolean canScrollVertically = recyclerView.canScrollVertically(1);
        // Load the next page once the list cannot scroll further down
        if (!canScrollVertically && fragment.hasNextPage()) {
            // The next page number is the current one plus one at the same page size, so after
            // page 2 the request is for page 3.
            fragment.onContinueLoading(fragment.pagination.getCurrentPage() + 1,
                    fragment.pagination.getPageSize());
            fragment.loading = true;
        }
    }
}
