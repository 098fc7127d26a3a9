/*
 * Sends each toolbar menu item click to the owning ToolbarActionBar's callback.n with 0 as the
 * first argument, and returns that call's result.
 */
package app.appcompat;

import android.view.MenuItem;

import n.S0_2;

public final class ToolbarMenuItemListener implements S0_2 {

    public final ToolbarActionBar delegate;

    public ToolbarMenuItemListener(ToolbarActionBar delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return delegate.callback.n.onMenuItemSelected(0, item);
    }
}
