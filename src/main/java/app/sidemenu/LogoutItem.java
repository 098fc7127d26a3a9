/*
 * Side menu entry shown only while a user is logged in; a click shows the logout dialog, clears
 * the toolbar user mode, saves an anonymous user in place of the current one, then refreshes the
 * adapter.
 */
package app.sidemenu;

import eu.galdarex.bgrouplibrary.R;

import android.view.View;

import info.InfoItem;

import app.ui4.MainActivityBinder;

import app.util.AppUtils;

import adapter.RefreshableAdapter;

import eu.galdarex.bgrouplibrary.data.query.SpecificUser;
import eu.galdarex.bgrouplibrary.data.user.User;

import app.common.MainApplication;

public final class LogoutItem extends InfoItem {

    public final MainActivityBinder mainActivityBinder;

    public LogoutItem(MainActivityBinder mainActivityBinder) {
        super("menu_item_logout", R.drawable.ic_logout);
        this.mainActivityBinder = mainActivityBinder;
    }

    @Override
    public final void onClick() {
        MainActivityBinder mainActivityBinder = this.mainActivityBinder;
        mainActivityBinder.getActivity().showLogoutDialog(false);
        mainActivityBinder.getActivity().updateToolbarUserMode(null);

        // Logout user
        User user = new User();
        user.setUid(SpecificUser.UserId.ANONYMOUS.getValue());
        AppUtils.saveUser(user, false);

        // The adapter may be null, in which case the refresh is skipped.
        RefreshableAdapter adapter = mainActivityBinder.getActivity().refreshableAdapter;

        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public final int getVisibility() {
        // Evaluated on each call, so the entry hides as soon as the login state says logged out.
        return MainApplication.isUserLoggedIn() ? View.VISIBLE : View.GONE;
    }
}
