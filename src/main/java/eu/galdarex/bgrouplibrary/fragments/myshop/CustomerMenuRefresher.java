/*
 * Rebuilds the customer menu tiles when the fragment's user or department has changed since the
 * last run, or when a reload was forced. It reads the current pair from the fragment and compares
 * it null-safely with the pair stored on the fragment. On a change, it stores the new pair,
 * rebuilds the tiles, submits them to the adapter and refreshes the fragment.
 */
package eu.galdarex.bgrouplibrary.fragments.myshop;

import app.view.util.ViewHelpers;

import app.dashboard.tiles.CustomerMenuTiles;

import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.data.user.User;

public final class CustomerMenuRefresher implements Runnable {
    public final CustomerMenuFragment fragment;

    public CustomerMenuRefresher(CustomerMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        CustomerMenuFragment fragment = this.fragment;
        // Does nothing while the fragment is not attached.
        if (!fragment.isAdded()) {
            return;
        }
        User user = fragment.getUser();
        Department department = fragment.getDepartment();
        boolean changed;
        // Example: the same user with a different department fails the inner check, so control
        // falls through and changed becomes true.
        compare:
        {
            if (ViewHelpers.equalsNullSafe(fragment.mCurrentUser, user)) {
                changed = false;
                if (ViewHelpers.equalsNullSafe(fragment.mDepartment, department)) {
                    break compare;
                }
            }

            changed = true;
        }

        boolean forceReload = fragment.mForceReload;
        if (!forceReload && !changed) {
            return;
        }

        fragment.mCurrentUser = user;
        fragment.mDepartment = department;
        CustomerMenuTiles tiles = fragment.tiles;
        tiles.user = user;
        tiles.department = department;
        tiles.buildTiles();
        fragment.tileAdapter.submitTiles(fragment.tiles, true, fragment.lastTimeLoadedTiles);
        // mForceReload is still set here, so refresh receives it; the flag is cleared only after
        // this call.
        fragment.refresh(null, fragment.mForceReload);
        fragment.mForceReload = false;
    }
}
