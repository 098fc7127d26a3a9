/*
 * Shows the reorder screen. It sets the layout and an action bar with up navigation enabled. It
 * then places a ReorderProductsFragment, with an empty arguments bundle, into the container view,
 * but only when no saved state exists.
 */
package eu.galdarex.bgrouplibrary.activities.reorder;

import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import androidx.appcompat.app.ActionBar;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui4.ToolbarActivity;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.fragments.reorder.ReorderProductsFragment;



import app.dispatch.ViewStringHelpers;

/**
 * Activity which hosts the reorder products fragment.
 */
public final class ReorderProductActivity extends ToolbarActivity {

    public static final int DEFAULT_MODE = 0;

    @Override
    public final String getScreenTitle() {
        return LocalizationManager.localize("reorder_view_title").toString();
    }

    @Override
    public final int getContainerId() {
        return R.id.container;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the layout is already in place when
        // the base class setup runs.
        setContentView(R.layout.reorder_products_activity);
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Bundle arguments = new Bundle();
        // The fragment and its empty arguments bundle are built on every creation, but they are
        // committed only in the first-creation branch below.
        Fragment fragment = new ReorderProductsFragment();
        fragment.setArguments(arguments);
        // This runs only on first creation; on recreation with saved state the
        // fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            ft.replace(getContainerId(), fragment, null);
            ft.commit();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything shows an empty options menu, so the toolbar
        // carries only the up button.
        return true;
    }
}
