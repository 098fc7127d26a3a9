/*
 * Base fragment that keeps a copy of the current user and tells subclasses when it changes. The
 * user is loaded at construction and again in onAttach. There a UserPrefsViewModel is observed,
 * and each emitted user goes through applyUserUpdate, which fires onUserChanged and
 * onCatalogChanged as needed. Helper methods derive cart, price list and stock decisions from that
 * stored user.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.util.AppUtils;

import android.content.Context;

import app.common.CheckoutUtils;
import app.common.MainApplication;
import app.common.ProfileMode;

import app.remote.fetch.RepositoryViewModel;

import app.support.DecoderSupport;

import account.NetPriceConfig;
import account.UserPrefsViewModel;

import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import eu.galdarex.bgrouplibrary.views.cms.NotificationBar;

public abstract class UserAwareFragment extends MasterFragment {

    private User user;
    protected NotificationBar notificationBar;

    public UserAwareFragment() {
        this.user = AppUtils.loadUser();
    }

    // Takes over the observed user and reports a changed user or catalog selection.
    public void applyUserUpdate(User requester) {
        // Refreshed before the hooks run so that they see the current net price setting.
        USE_NET_PRICE = NetPriceConfig.isUseNetPrice();
        // With no previous user both flags are true; an equal user whose key account selection
        // differs fires only onCatalogChanged, and a null update after a non-null user fires both.
        boolean userChanged = user == null || !user.equals(requester);
        boolean catalogChanged = user == null || requester == null || requester.isKeyAccountSelected() != user.isKeyAccountSelected();
        // Stored before the hooks run so that getUser returns the new value inside them.
        user = requester;
        if (userChanged) {
            onUserChanged();
        }
        if (catalogChanged) {
            onCatalogChanged();
        }
    }

    public void applySpecialLogin() {
    }

    public boolean canUseCart() {
        return CheckoutUtils.canUseCart(user);
    }

    public void fetchNotifications(RepositoryViewModel viewModel) {
        DecoderSupport.bindNotificationBar(viewModel, this, notificationBar);
    }

    public User getUser() {
        return user;
    }

    public ProfileMode getUserMode() {
        return AppUtils.currentUserMode();
    }

    public boolean isUserLoggedIn() {
        return MainApplication.isUserLoggedIn();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reloaded so the stored user is current before observation starts.
        user = AppUtils.loadUser();
        UserPrefsViewModel userViewModel = new UserPrefsViewModel(context);
        userViewModel.observe(this, (u)->applyUserUpdate(u));
    }

    public void onCatalogChanged() {
    }

    @Override
    public void onStart() {
        super.onStart();
        applySpecialLogin();
    }

    public void onUserChanged() {
        applySpecialLogin();
    }

    public boolean showPriceListPrices() {
        // True only for temporary customers in PRICELIST checkout mode; a null user gives false.
        return user != null && user.isTempCustomer() && user.getCheckoutMode() == User.CheckoutMode.PRICELIST;
    }

    public boolean showStock() {
        // A company-wide setting to hide stock overrides the user's availability flag.
        if (CompanyRepository.getInstance(getActivity()).getCompany().forceHideStock()) {
            return false;
        }
        return user != null && user.isShowAvailability();
    }
}
