/*
 * Hosts a category view whose product grid lives in a child CategoryProductsFragment inside an
 * outer NestedScrollView. It hides the category image, turns off the inner RecyclerView's nested
 * scrolling, adds the child with this fragment's arguments, and installs a scroll listener built
 * from the child and the scroll view. The child reads the category hierarchy back from this parent
 * through getCategoryHierarchy.
 */
package eu.galdarex.bgrouplibrary.fragments.categories;

import androidx.core.view.ViewCompat;
import app.dispatch.CallbackDispatcher;

import app.view.util.ViewHelpers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import eu.galdarex.bgrouplibrary.R;


public class CategorySubFragment extends CategoryUpperFragment {

    public static void loadNextPageOnScroll(
            CategoryProductsFragment categoryProductsFragment,
            NestedScrollView nestedScrollView,
            NestedScrollView v,
            int scrollX,
            int scrollY,
            int oldScrollX,
            int oldScrollY
    ) {
        // The bottom is reached when the scroll offset equals content height minus viewport
        // height; for example, 3000 px of content in a 1200 px view is at the bottom at scrollY
        // 1800. Only then is the next page requested and any non-touch scroll stopped.
        boolean isScrolledToTheBottom = scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight());
        if (isScrolledToTheBottom) {
            categoryProductsFragment.loadNextPage();
            nestedScrollView.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_sub_category;
    }

    @Override
    public boolean isCategoryImageVisible() {
        return false;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) return null;

        NestedScrollView nestedScrollView = view.findViewById(R.id.category_sub_container_nsv);
        // disable nested scrolling of the recycler view, the outer scroll view scrolls instead
        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setNestedScrollingEnabled(false);

        // initialize products' fragment
        CategoryProductsFragment next = new CategoryProductsFragment();
        // Sharing the arguments lets the child's header read the same name and image keys.
        next.setArguments(getArguments());
        // add product fragment
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.add(R.id.category_sub_container_layout, next, null);
        transaction.commit();

        ViewHelpers.applyWindowInsets(nestedScrollView);
        nestedScrollView.setOnScrollChangeListener(
                new CallbackDispatcher(10, next, nestedScrollView));

        return view;
    }
}
