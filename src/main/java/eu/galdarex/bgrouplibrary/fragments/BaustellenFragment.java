/*
 * Screen fragment that inflates its layout, requires a set of views to exist, and shows a
 * side-menu login and register panel only while no user is logged in. onCreateView runs initViews
 * to fill the view binding and the button fields, then gives each button a
 * ConstructionSiteClickListener. The static helpers forward to private methods that open the login
 * fragment or the registration URL. Back presses go first to a child
 * ConstructionSelectionFragment, and onLoginChanged re-applies the panel's visibility.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.util.AppUtils;

import app.binding.FragmentBaustellenBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable;

import app.binding.TextRowsBinding;
import app.common.CheckoutUtils;
import app.common.MainApplication;
import app.ui3.ConstructionSiteClickListener;

public class BaustellenFragment extends UserAwareFragment {
    /**
     * Looked up in onCreateView; onBackPressed dereferences it, so it must be set before any back
     * press reaches this fragment.
     */
    protected ConstructionSelectionFragment constructionSelectionFragment;
    protected View loginButton;
    protected View registerButton;
    /**
     * Side-menu login panel; it stays null until initViews runs, which is why onLoginChanged
     * checks it.
     */
    protected View sidemenuLogin;

    // Click targets invoked by ConstructionSiteClickListener
    public static void onRegisterButtonClick(BaustellenFragment fragment, View view) {
        fragment.openRegistration(view);
    }

    public static void onLoginButtonClick(BaustellenFragment fragment, View view) {
        fragment.showLogin(view);
    }

    @Override
    public String getPageTitleKey() {
        return "tab_bar_easy_access";
    }

    @Override
    public int getTrackingScreenName() {
        return R.string.screen_baustellen;
    }

    public void initViews(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated without attaching (false), because the root is handed back from onCreateView
        // for the fragment manager to attach.
        View inflate = layoutInflater.inflate(R.layout.fragment_baustellen, viewGroup, false);
        AppCompatImageView buildingGif = (AppCompatImageView) AppUtils.findViewByIdRecursive(inflate, R.id.building_gif);
        // Each required view is looked up recursively, and a missing one throws
        // NullPointerException naming its resource, so a layout lacking any of them fails here
        // rather than later.
        if (buildingGif == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(R.id.building_gif)));
        }
        View backgroundConstruction = AppUtils.findViewByIdRecursive(inflate, R.id.background_construction);
        if (backgroundConstruction == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(R.id.background_construction)));
        }
        ConstraintLayout root = (ConstraintLayout) inflate;
        FrameLayout constructionContentPanel = (FrameLayout) AppUtils.findViewByIdRecursive(inflate, R.id.construction_content_panel);
        if (constructionContentPanel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(R.id.construction_content_panel)));
        }
        View sidemenuOptions = AppUtils.findViewByIdRecursive(inflate, R.id.sidemenu_options);
        if (sidemenuOptions == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(R.id.sidemenu_options)));
        }
        // sidemenu_options doubles as the login panel; the cast requires a LinearLayout, and this
        // is the view hidden once a user is logged in.
        LinearLayout sidemenuLogin = (LinearLayout) sidemenuOptions;
        // The side-menu children are searched only under sidemenuOptions, so they must sit inside
        // that container.
        ButtonLocalizable sidemenuLoginButton = (ButtonLocalizable) AppUtils.findViewByIdRecursive(sidemenuOptions, R.id.sidemenu_login_button);
        if (sidemenuLoginButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(sidemenuOptions.getResources().getResourceName(R.id.sidemenu_login_button)));
        }
        ButtonLocalizable sidemenuRegisterButton = (ButtonLocalizable) AppUtils.findViewByIdRecursive(sidemenuOptions, R.id.sidemenu_register_button);
        if (sidemenuRegisterButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(sidemenuOptions.getResources().getResourceName(R.id.sidemenu_register_button)));
        }
        TextViewFont navTitle = (TextViewFont) AppUtils.findViewByIdRecursive(sidemenuOptions, R.id.nav_title);
        if (navTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(sidemenuOptions.getResources().getResourceName(R.id.nav_title)));
        }
        TextViewFont navMessage = (TextViewFont) AppUtils.findViewByIdRecursive(sidemenuOptions, R.id.nav_message);
        if (navMessage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(sidemenuOptions.getResources().getResourceName(R.id.nav_message)));
        }
        // Only the root, the background and the side-menu views go into the binding, with
        // sidemenuLogin filling two TextRowsBinding parameters; buildingGif, the content panel,
        // navTitle and navMessage are only checked for presence.
        setViewBinding(new FragmentBaustellenBinding(root, backgroundConstruction, new TextRowsBinding(sidemenuLogin, sidemenuLogin, sidemenuLoginButton, sidemenuRegisterButton, 7)));
        this.sidemenuLogin = sidemenuLogin;
        this.registerButton = sidemenuRegisterButton;
        this.loginButton = sidemenuLoginButton;
    }

    @Override
    public boolean onBackPressed() {
        if (this.constructionSelectionFragment.onBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // initViews must run first, because it sets viewBinding and the three view fields read by
        // the following lines.
        initViews(layoutInflater, viewGroup);
        this.sidemenuLogin.setVisibility(MainApplication.isUserLoggedIn() ? View.GONE : View.VISIBLE);
        // Each button gets its own listener carrying this fragment and a distinct index: 0 on the
        // login button and 1 on the register button.
        this.loginButton.setOnClickListener(new ConstructionSiteClickListener(this, 0));
        this.registerButton.setOnClickListener(new ConstructionSiteClickListener(this, 1));
        // Fetched after the layout is inflated; the cast requires the child fragment at that ID to
        // be a ConstructionSelectionFragment.
        this.constructionSelectionFragment = (ConstructionSelectionFragment) getChildFragmentManager().findFragmentById(2131427683);
        return viewBinding.getRoot();
    }

    @Override
    public void onLoginChanged() {
        // Can run before initViews has set the panel, so a null panel is skipped; otherwise it
        // applies the same GONE-when-logged-in rule as onCreateView.
        View view = this.sidemenuLogin;
        if (view != null) {
            view.setVisibility(MainApplication.isUserLoggedIn() ? View.GONE : View.VISIBLE);
        }
    }

    private void showLogin(View view) {
        // getMainActivity must return a BaseActivity or the cast throws; the login fragment is
        // opened with both arguments null.
        BaseActivity activity = (BaseActivity) getMainActivity();
        activity.showLoginFragment(null, null);
    }

    private void openRegistration(View view) {
        CheckoutUtils.openRegistrationUrl(getContext());
    }
}
