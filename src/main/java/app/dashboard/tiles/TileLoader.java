package app.dashboard.tiles;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import eu.galdarex.bgrouplibrary.fragments.myshop.CustomerMenuFragment;

/**
 * Loads one of the data tiles on the customer menu page, off the main thread; the result tells
 * whether the tile's data loaded.
 */
public final class TileLoader extends AsyncTaskLoader<Boolean> {

	public final boolean forceLoad;

	public final TileList tile;

	public final TileCallback callback2;

	public final CustomerMenuFragment fragment;

	public TileLoader(Context context, CustomerMenuFragment fragment, TileList tile, boolean forceLoad, TileCallback callback2) {
		super(context);
		this.tile = tile;
		this.forceLoad = forceLoad;
		this.callback2 =  callback2;
		this.fragment = fragment;
	}

	@Override
	protected final void onStartLoading() {
		final int pageIndex = tile.getPageIndex();
		// only for pages that are known to the fragment and not loading yet
		if (fragment.loadingMap.containsKey(pageIndex) && !fragment.loadingMap.get(pageIndex)) {
			forceLoad();
			// The refresh indicator is switched on only if it is not already showing.
			if (fragment.mViews.swipeRefresh != null && !fragment.mViews.swipeRefresh.isRefreshing()) {
				fragment.mViews.swipeRefresh.setRefreshing(true);
			}
		}
	}

	@Override
	public final Boolean loadInBackground() {
		// The result of `tile.refresh` is returned unchanged. `forceLoad` is passed through as
		// given at construction.
		return tile.refresh(forceLoad);
	}
}
