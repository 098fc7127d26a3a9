/*
 * Generic base for fragments that show a list of ADAPTER_ITEM_TYPE items in a RecyclerView.
 * onCreate builds the adapter through the abstract createAdapter; onCreateView inflates
 * getLayoutResourceId and calls doInit. doInit finds the list and empty-text views, chooses a
 * layout manager type from saved state or getLayoutManagerType, attaches the adapter and any
 * scroll listener, then calls the onCreateView(View, Bundle) hook. Subclasses customise through
 * overridable getters for layout, layout manager, span count, scroll listener and empty-text
 * handling. onDestroyView detaches the scroll listener and onDestroy drops the adapter, after
 * which setItems does nothing.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.addresses.adapter.ItemAdapter;
import app.ui3.LayoutManagerType;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.TextViewFont;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class RecyclerViewFragment<ADAPTER extends ItemAdapter, ADAPTER_ITEM_TYPE>
        extends UserAwareFragment {

    protected RecyclerView recyclerView;
    /**
     * Created once per fragment in onCreate and kept across view recreation until onDestroy clears
     * it.
     */
    public ADAPTER adapter;
    protected RecyclerView.OnScrollListener onScrollListener;
    /**
     * Saved in onSaveInstanceState so a recreated view restores the same kind of layout.
     */
    protected LayoutManagerType mCurrentLayoutManagerType;
    protected RecyclerView.LayoutManager mLayoutManager;
    TextViewFont emptyText;

    /**
     * Hook called last in doInit, once the list, adapter and scroll listener are in place; the
     * default does nothing.
     */
    public void onCreateView(View rootView, Bundle savedInstanceState) {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(getLayoutResourceId(), container, false);
        doInit(rootView, savedInstanceState);

        return rootView;
    }

    /**
     * Appends through the adapter; unlike setItems it neither refreshes the empty-text view nor
     * scrolls to the top.
     */
    public void addItems(List<ADAPTER_ITEM_TYPE> list) {
        adapter.appendItems(list);
    }

    public void clear() {
        // Goes through setItems, so the empty text appears (when enabled) and the list returns to
        // position 0.
        setItems(Collections.emptyList());
    }


    public abstract ADAPTER createAdapter();


    public void doInit(final View rootView, final Bundle savedInstanceState) {

        // Any layout returned by getLayoutResourceId must contain these IDs; emptyText may be
        // absent, as setItems checks it for null.
        recyclerView = rootView.findViewById(R.id.order_history_listview);
        emptyText = rootView.findViewById(R.id.emptyText);

        // This manager is only stored in the field; setRecyclerViewLayoutManager overwrites it
        // before anything is set on the list.
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // A type saved under "layoutManager" takes precedence over getLayoutManagerType, so the
        // restored layout matches the one shown before recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey("layoutManager"))
            mCurrentLayoutManagerType = (LayoutManagerType) savedInstanceState.getSerializable("layoutManager");
        else
            mCurrentLayoutManagerType = getLayoutManagerType();

        setRecyclerViewLayoutManager(mCurrentLayoutManagerType);
        // The adapter exists already because onCreate runs before onCreateView in the fragment
        // lifecycle.
        recyclerView.setAdapter(adapter);
        onScrollListener = getOnScrollListener();
        if (onScrollListener != null)
            recyclerView.addOnScrollListener(onScrollListener);

        onCreateView(rootView, savedInstanceState);
    }

    public ADAPTER getAdapter() {
        return adapter;
    }

    /**
     * A non-null result skips the type switch entirely, leaving mCurrentLayoutManagerType as it
     * was.
     */
    public RecyclerView.LayoutManager getCustomLayoutManager() {
        return null;
    }

    public TextViewFont getEmptyTextView() {
        return emptyText;
    }

    public LayoutManagerType getLayoutManagerType() {
        return LayoutManagerType.LINEAR_LAYOUT_MANAGER;
    }

    public int getLayoutResourceId() {
        return R.layout.fragment_orderhistory;
    }

    public RecyclerView.OnScrollListener getOnScrollListener() {
        return null;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Only relevant for the grid layout manager.
     */
    public int getSpanCount() {
        // With the default of 2, a grid places items in two columns.
        return 2;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = createAdapter();
    }


    @Override
    public void onDestroy() {
        // With the adapter gone, setItems returns at once.
        adapter = null;
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        // The listener is removed together with the view and recreated by doInit for the next
        // view.
        if (recyclerView != null && onScrollListener != null) {
            recyclerView.removeOnScrollListener(onScrollListener);
            onScrollListener = null;
        }
        // Cleared so a save after the view is gone falls back to getLayoutManagerType.
        mCurrentLayoutManagerType = null;
        mLayoutManager = null;
        super.onDestroyView();
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putSerializable("layoutManager",
                mCurrentLayoutManagerType != null ? mCurrentLayoutManagerType : getLayoutManagerType());
        super.onSaveInstanceState(savedInstanceState);
    }


    @Override
    @SuppressLint("MissingSuperCall")
    public void onUserChanged() {
        //must do nothing but can be overridden by subclass
    }

    /**
     * Returns early without an adapter, i.e. before onCreate or after onDestroy.
     */
    public void setItems(List<ADAPTER_ITEM_TYPE> items) {
        if (adapter == null)
            return;
        adapter.setItems(items);

        if (emptyText != null && showEmptyTextMessage()) {
            // Traced: after setItems with an empty list the count is 0 and the text becomes
            // VISIBLE; with three items it becomes GONE.
            emptyText.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }
        if (recyclerView != null) {
            // Every replacement jumps back to the first item.
            recyclerView.scrollToPosition(0);
        }
    }

    public void setRecyclerViewLayoutManager(LayoutManagerType layoutManagerType) {
        // Stays 0 on the first call from doInit, when the list has no layout manager yet.
        int scrollPosition = 0;

        // If a layout manager has already been set, get current scroll position.
        if (recyclerView.getLayoutManager() != null) {
            // The cast requires the current manager to be a LinearLayoutManager; GridLayoutManager
            // extends it, so both built-in choices qualify.
            LinearLayoutManager currentLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // For example, if items 0 to 3 are scrolled out of view and item 4 is fully shown, 4
            // is reapplied after the new manager is set.
            scrollPosition = currentLayoutManager.findFirstCompletelyVisibleItemPosition();
        }

        mLayoutManager = getCustomLayoutManager();
        if (mLayoutManager == null) {
            switch (layoutManagerType) {
                case GRID_LAYOUT_MANAGER: {
                    mLayoutManager = new GridLayoutManager(getContext(), getSpanCount());
                    mCurrentLayoutManagerType = LayoutManagerType.GRID_LAYOUT_MANAGER;
                    break;
                }
                // Any type other than grid falls through to the linear case.
                default:
                case LINEAR_LAYOUT_MANAGER: {
                    mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
                    break;
                }
            }
        }

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.scrollToPosition(scrollPosition);
    }

    /**
     * Returning false leaves the empty-text view untouched by setItems.
     */
    public boolean showEmptyTextMessage() {
        return true;
    }
}
