package eu.galdarex.bgrouplibrary.activities.reorder;

import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui4.ToolbarActivity;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.fragments.reorder.ReorderProductsFragment;

import app.appcompat.a_2;

import app.list.ListHashing;

import app.dispatch.ViewStringHelpers;

/**
 * Activity which hosts the reorder products fragment.
 */
public final class ReorderProductActivity extends ToolbarActivity {

    public static final int DEFAULT_MODE = 0;

    @Override
    public final String getScreenTitle() {
        return ViewStringHelpers.formatLocalizedText("reorder_view_title", "toString(...)");
    }

    @Override
    public final int getContainerId() {
        return R.id.container;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs. This keeps the container from
        // getContainerId() in place by the time the fragment is added below.
        setContentView(R.layout.reorder_products_activity);
        super.onCreate(savedInstanceState);
        a_2 actionBar = R();
        if (actionBar != null) {
            actionBar.p(true);
        }

        FragmentManager fm = O();
        androidx.fragment.app.a_2 ft = ListHashing.beginTransaction(fm, fm);
        // An empty bundle, so the fragment gets none of this activity's intent extras.
        Bundle arguments = new Bundle();
        Fragment fragment = new ReorderProductsFragment();
        fragment.setArguments(arguments);
        // This runs on every onCreate, including recreation with saved state, because
        // savedInstanceState is not checked before adding.
        ft.f(null, getContainerId(), fragment);
        ft.i(false);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
