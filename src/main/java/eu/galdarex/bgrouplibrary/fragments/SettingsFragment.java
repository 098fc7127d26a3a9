/*
 * Builds a settings screen from child fragments placed in fixed containers of one inflated layout,
 * and shows or hides each container by the current user and app state. onCreateView looks up the
 * required views and wraps them in mViews. When the TAG_DEPARTMENT_ONLY argument is true it then
 * shows only the departments fragment; otherwise it runs the language, cost center, catalog,
 * departments and security setups in turn. The notifications fragment is added in both cases.
 * Every child goes through showFragment, which reuses a child already registered under the same
 * tag, and a department picked in another activity comes back through onActivityResult to the kept
 * departments fragment.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.util.AppUtils;

import app.ui3.ProductLayoutViews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.cart.helpers.BundleUtils;

import app.callbacks2.ChemicalDao;

import app.common.MainApplication;

import app.scope.MultiDelegate;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.CountryLanguageRepository;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

import java.io.Serializable;
import java.util.List;

public class SettingsFragment extends UserAwareFragment {

    /**
     * Kept so a department returned by onActivityResult can be passed on; it stays null when only
     * showDepartment ran, because that path never stores its fragment here.
     */
    private DepartmentsFragment departmentFragment;

    /**
     * Null until onCreateView has found every view, which is why onUpdateUI checks it and why the
     * init methods must run only after it is set.
     */
    private ProductLayoutViews mViews;

    private void initCatalogSelection() {
        User user = getUser();
        // All three conditions must hold: there is a user, key account management is switched on,
        // and the user is not key account only; a null user hides the footer.
        if (user != null && user.isKeyAccountManagementActivated() && !user.isKeyAccountOnly()) {
            mViews.footerContainer.setVisibility(View.VISIBLE);
            showFragment("tag.fragment.catalogoue", R.id.fragement_cost_center, new CatalogManagementFragment());
        } else {
            mViews.footerContainer.setVisibility(View.GONE);
        }
    }

    private void initCostCenters() {
        // No container visibility is changed here, so when cost centers are hidden their container
        // is simply left empty.
        if (!BundleUtils.isCostCenterHidden(getUser())) {
            showFragment("tag.fragment.costcenter", R.id.fragement_security, new SettingsCostCenterManagementFragment());
        }
    }

    private void initDepartments() {
        // Starts hidden; the listener set below shows it once the fragment reports a non-empty
        // department list.
        mViews.thumbnailContainer.setVisibility(View.GONE);
        DepartmentsFragment fragment = new DepartmentsFragment();
        Bundle args = new Bundle();
        User user = getUser();
        if (user != null) {
            // A null user leaves the bundle without the USER entry.
            args.putSerializable("USER", user);
        }
        fragment.setArguments(args);
        // If a departments fragment already exists under this tag, that one is returned instead,
        // so the new instance and its arguments go unused while the listener is still set on the
        // returned one.
        DepartmentsFragment departmentFragment = showFragment("tag.fragment.departments", R.id.fragement_activity_management, fragment);
        departmentFragment.setListener(departments -> updateDepartmentsVisibility(departments));
        this.departmentFragment = departmentFragment;
    }

    private void initLanguageCountry() {
        // A default locale with a single language needs no picker, so its container is hidden.
        if (!CountryLanguageRepository.getInstance(MainApplication.appInstance).defaultLocale.isSingleLanguage()) {
            mViews.imageContainer.setVisibility(View.VISIBLE);
            CountryLanguageFragment languageFragment = showFragment("tag.fragment.language", R.id.product_main_view_pager, new CountryLanguageFragment());
            languageFragment.setAutoChange(true);
            languageFragment.setListener(new MultiDelegate(this, 26));
        } else {
            mViews.imageContainer.setVisibility(View.GONE);
        }
    }

    private void initNotifications() {
        showFragment("tag.fragment.notifications", R.id.fragment_notifications, new NotificationFragment());
    }

    private void initSecurity() {
        if (!BundleUtils.isSecurityHidden(getUser())) {
            mViews.ratingContainer.setVisibility(View.VISIBLE);
            showFragment("tag.fragment.security", R.id.fragment_t, new SecurityEntryFragment());
        } else {
            mViews.ratingContainer.setVisibility(View.GONE);
        }
    }

    private void updateDepartmentsVisibility(List<Department> departments) {
        // Null and empty lists both hide the container, while a list of two departments, for
        // example, shows it.
        mViews.thumbnailContainer.setVisibility(departments != null && !departments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void setDepartmentData(Department department) {
        DepartmentsFragment fragment = this.departmentFragment;
        // Does nothing when no departments fragment was kept, as happens after showDepartment
        // alone.
        if (fragment != null) {
            this.departmentFragment.onChosed(department);
        }
    }

    private void showDepartment() {
        // Unlike initDepartments, this passes no USER argument, sets no listener and does not
        // store the fragment in departmentFragment.
        showFragment("tag.fragment.departments", R.id.fragement_activity_management, new DepartmentsFragment());
    }

    private boolean showDepartmentOnly() {
        // Missing arguments count as false.
        Bundle arguments = getArguments();
        return arguments != null && arguments.getBoolean("TAG_DEPARTMENT_ONLY", false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 11111 with an OK result and non-null data is handled; any other result
        // is ignored.
        if (requestCode == 11111 && resultCode == Activity.RESULT_OK && data != null) {
            Serializable item = data.getSerializableExtra("SUBSIDIARY_CHOOSER_ACTIVITY_ITEM");
            // An extra that is not a Department, including a missing one, clears the selection by
            // passing null.
            if (item instanceof Department) {
                setDepartmentData((Department) item);
            } else {
                setDepartmentData(null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and its root is later cast to FrameLayout as
        // the returned view.
        View view = inflater.inflate(R.layout.product_fragment_settings, null, false);
        // Looks up every required view in turn; the id of the first missing one is reported below.
        int id = R.id.fragement_cost_center;
        FrameLayout languageContainer = (FrameLayout)AppUtils.findViewByIdRecursive(view, id);
        if (languageContainer != null) {
            id = R.id.fragement_security;
            FrameLayout fragement_cost_center = (FrameLayout)AppUtils.findViewByIdRecursive(view, id);
            if (fragement_cost_center != null) {
                id = R.id.fragement_activity_management;
                FrameLayout departmentContainer = (FrameLayout)AppUtils.findViewByIdRecursive(view, id);
                if (departmentContainer != null) {
                    id = R.id.footer_container;
                    if ((LinearLayout)AppUtils.findViewByIdRecursive(view, id) != null) {
                        FrameLayout mainView = (FrameLayout)view;
                        id = R.id.product_main_view_pager;
                        FrameLayout zoomImageContainer = (FrameLayout)AppUtils.findViewByIdRecursive(view, id);
                        if (zoomImageContainer != null) {
                            id = R.id.fragment_notifications;
                            if ((FrameLayout)AppUtils.findViewByIdRecursive(view, id) != null) {
                                id = R.id.fragment_t;
                                FrameLayout securityContainer = (FrameLayout)AppUtils.findViewByIdRecursive(view, id);
                                if (securityContainer != null) {
                                    id = R.id.text1;
                                    TextViewLocalizable nameView = (TextViewLocalizable)AppUtils.findViewByIdRecursive(view, id);
                                    if (nameView != null) {
                                        id = R.id.text2;
                                        TextViewLocalizable subtitleView = (TextViewLocalizable)AppUtils.findViewByIdRecursive(view, id);
                                        if (subtitleView != null) {
                                            id = R.id.arr_up;
                                            TextViewLocalizable priceView = (TextViewLocalizable)AppUtils.findViewByIdRecursive(view, id);
                                            if (priceView != null) {
                                                // Built from the views found above, and mViews is
                                                // derived from it, so both must exist before any
                                                // init method touches a container.
                                                ChemicalDao layoutViews = new ChemicalDao(mainView, languageContainer, fragement_cost_center,
                                                        departmentContainer, zoomImageContainer, securityContainer,
                                                        nameView, subtitleView, priceView, 5);
                                                setViewBinding(layoutViews);
                                                mViews = new ProductLayoutViews(layoutViews);
                                                // Department-only mode skips the other sections and
                                                // onUpdateUI, so those views keep the state the
                                                // layout gives them.
                                                if (showDepartmentOnly()) {
                                                    showDepartment();
                                                } else {
                                                    initLanguageCountry();
                                                    initCostCenters();
                                                    initCatalogSelection();
                                                    initDepartments();
                                                    initSecurity();
                                                    // Starts in the connected and logged-in state, which
                                                    // shows nameView and badgeContainer and hides
                                                    // subtitleView and priceView.
                                                    onUpdateUI(true, true);
                                                }
                                                initNotifications();
                                                return mainView;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the last id tried, which is the first one not found; for example, it is
        // R.id.text2 when text1 exists but text2 does not.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
 
    /**
     * Connected and logged in shows nameView and badgeContainer, connected and logged out shows
     * only subtitleView, and disconnected and logged out shows only priceView; disconnected but
     * logged in hides all four.
     */
    public void onUpdateUI(boolean connected, boolean loggedIn) {
        if (mViews != null) {
            mViews.nameView.setVisibility(connected && loggedIn ? View.VISIBLE : View.GONE);
            mViews.subtitleView.setVisibility(connected && !loggedIn ? View.VISIBLE : View.GONE);
            mViews.priceView.setVisibility(!connected && !loggedIn ? View.VISIBLE : View.GONE);
            mViews.badgeContainer.setVisibility(connected && loggedIn ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Left empty so that a user change skips the base behaviour, which calls applySpecialLogin.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onUserChanged() {
    }

    // Reuses a child fragment already added under the tag, otherwise adds the given one.
    public <T extends Fragment> T showFragment(String name, int layoutId, T fragment) {
        // Lookup uses the child fragment manager, so tags only need to be unique within this
        // fragment.
        FragmentManager manager = getChildFragmentManager();
        Fragment existingFragement = manager.findFragmentByTag(name);
        // The given fragment is dropped when a tagged one exists, and the unchecked cast takes the
        // tagged fragment to be of the caller's type.
        if (existingFragement != null) {
            return (T) existingFragement;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(layoutId, fragment, name);
        // commit only schedules the transaction, so the returned fragment may not be attached yet
        // when callers set listeners on it.
        transaction.commit();
        return fragment;
    }
}
