package app.ui4;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import adapter.RefreshableAdapter;

import app.cart.helpers.CartViewUtilsKtKt;
import app.remote.fetch.RepositoryViewModel;
import appinfo.VersionUtils;
import app.common.MainApplication;
import app.core2.ScannerServiceConnection;
import app.dispatch.ForwardingAdapter;
import app.sidemenu.DialPhoneItem;
import app.sidemenu.LogoutItem;
import app.sidemenu.SideMenuItem;
import app.widgets.LoadingView;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.cms.AppVersionDTO;
import eu.galdarex.bgrouplibrary.data.company.SalesCompany;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import eu.galdarex.bgrouplibrary.repository.OrderRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.BgroupDrawerLayout;

/**
 * Base of the home screen: the side menu in a drawer, the home-screen shortcuts (scanner,
 * bookmarks, chemical database), the scan queue of ScannerQueueService shown on the scan report
 * entry, and the count badge of the home tab. Subclasses put their content into R.id.container.
 */
public class ShortcutActivity extends NotificationActivity {
    /**
     * The two counts that make up the menu badge: the other count (basket) and order approvals.
     */
    public static final class CounterHolder {
        public Integer otherCount;
        public Integer approvalCount;
    }

    public BgroupDrawerLayout sidePanel;
    // The home screen's app bar: its toolbar and the tabs of the pager fragment
    public AppBarLayout appBarLayout;
    public AdvancedToolbar advancedToolbar;
    public TabLayout tabLayout;
    public NestedScrollView scrollView;
    // The spacer under the scroll view's content that LayoutListener kind 0 sizes to the scroll range
    public View spacerView;
    public LoadingView loadingView;
    public TextView loginButton;
    public TextView registerButton;
    public TextView accountButton;
    public RefreshableAdapter sideMenuAdapter;
    public RefreshableAdapter refreshableAdapter;
    public LiveData loginLiveData;
    public final CounterHolder counterHolder = new CounterHolder();
    /**
     * The count on the home tab ("my shop"): basket plus orders waiting for approval.
     */
    public final MutableLiveData<Integer> badgeCount = new MutableLiveData<>(0);
    public final MainActivityBinder binder = new MainActivityBinder(this);
    public final ScannerServiceConnection serviceConnection = new ScannerServiceConnection(binder);

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        sidePanel = findViewById(R.id.drawer_layout);
        scrollView = findViewById(R.id.scrollView);
        loadingView = findViewById(R.id.dialog_loading_view);
        Toolbar toolbar = findViewById(R.id.cart_view);
        appBarLayout = findViewById(R.id.main_app_bar);
        advancedToolbar = (AdvancedToolbar) toolbar;
        tabLayout = findViewById(R.id.main_tab_layout);
        setSupportActionBar(toolbar);
        setupToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(v -> sidePanel.openDrawer(GravityCompat.START));
        sidePanel.setOnOpenDrawerListener(new ForwardingAdapter(this, 0));
        sidePanel.addDrawerListener(new ViewCallback(this, 0));
        loginButton = findViewById(R.id.side_menu_login);
        registerButton = findViewById(R.id.side_menu_register);
        accountButton = findViewById(R.id.side_menu_account);
        loginButton.setOnClickListener(new ClickDispatcher(this, 0));
        registerButton.setOnClickListener(new ClickDispatcher(this, 1));
        accountButton.setOnClickListener(new ClickDispatcher(this, 2));
        RecyclerView list = findViewById(R.id.side_menu_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        sideMenuAdapter = new RefreshableAdapter();
        refreshableAdapter = sideMenuAdapter;
        list.setAdapter(sideMenuAdapter);
        // Orders waiting for approval (loaded with the dashboard) count into the badge and the menu.
        OrderRepository.getInstance(this).liveData.observe(this, new ResultObserver(this, 1));
        // The page of this version's new features; after an update it opens the what's new screen.
        new ViewModelProvider(this).get(RepositoryViewModel.class)
                .checkAppVersionVersion(new AppVersionDTO(VersionUtils.getAppVersionName(this)))
                .observe(this, new ResultObserver(this, 0));
        rebuildSideMenu();
        registerShortcuts();
        loadingView.setLoading(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        serviceConnection.bind(this);
    }

    @Override
    public void onStop() {
        serviceConnection.unbind(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shortcut extras that reach a running home screen (onNewIntent) are handled by BaseActivity.
        updateMenu();
    }

    /**
     * The side menu's entries for the current user: account and order entries only when logged in,
     * order approval only while orders wait, the chemical database only for users that have it,
     * customer service for signed-in users.
     */
    public void rebuildSideMenu() {
        List<Object> items = sideMenuAdapter.items;
        items.clear();
        boolean loggedIn = MainApplication.isUserLoggedIn();
        // The header offers login and registration to anonymous users, the account to others.
        loginButton.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        registerButton.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        accountButton.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        loginButton.setText(LocalizationManager.localize("tile_login_title").toString());
        registerButton.setText(LocalizationManager.localize("common_register").toString());
        accountButton.setText(LocalizationManager.localize("tile_user_information_title").toString());
        items.add(new SideMenuItem(binder, 4));
        items.add(new SideMenuItem(binder, 1));
        items.add(new SideMenuItem(binder, 2));
        items.add(new SideMenuItem(binder, 3));
        if (loggedIn) {
            if (counterHolder.approvalCount != null && counterHolder.approvalCount > 0) {
                items.add(new SideMenuItem(binder, 0));
            }
            items.add(new SideMenuItem(binder, 13));
            items.add(new SideMenuItem(binder, 16));
            items.add(new SideMenuItem(binder, 18));
            items.add(new SideMenuItem(binder, 9));
            if (currentUser != null && currentUser.hasChemicalDatabase()) {
                items.add(new SideMenuItem(binder, 5));
            }
            items.add(new SideMenuItem(binder, 7));
            items.add(new SideMenuItem(binder, LocalizationManager.localize("customer_services_title").toString(), 6));
        }
        items.add(new SideMenuItem(binder, 12));
        items.add(new SideMenuItem(binder, 17));
        items.add(new SideMenuItem(binder, 15));
        items.add(new SideMenuItem(binder, 8));
        items.add(new SideMenuItem(binder, 14));
        items.add(new SideMenuItem(binder, 19));
        items.add(new SideMenuItem(binder, 10));
        items.add(new SideMenuItem(binder, LocalizationManager.localize("new_app_features_title").toString(), 11));
        SalesCompany company = CompanyRepository.getInstance(this).getCompany();
        if (company != null) {
            items.add(new DialPhoneItem(company.getDisplayPhone(), binder));
        }
        items.add(new LogoutItem(binder));
        sideMenuAdapter.refresh();
    }

    public void updateMenu() {
        rebuildSideMenu();
        supportInvalidateOptionsMenu();
    }

    public void setBadgeCount(int count) {
        badgeCount.setValue(count);
    }

    /**
     * Loads the basket again; its amount comes back through the cart broadcast.
     */
    public void refreshBadgeCount() {
        refreshCart();
    }

    /**
     * Called by the drawer as it opens: the entries are brought up to date for the current user.
     */
    public void onDrawerOpened() {
        rebuildSideMenu();
    }

    /**
     * Called once the drawer has settled after a login from the side menu: the menu follows the
     * new session.
     */
    public void advanceFlow() {
        updateMenu();
    }

    /**
     * The home-screen shortcuts; a tap starts the app with the shortcut's extra (SplashActivity
     * passes it on, BaseActivity opens its screen).
     */
    public final void registerShortcuts() {
        ArrayList<ShortcutInfo> shortcuts = new ArrayList<>();
        CartViewUtilsKtKt.addLaunchShortcut(this, shortcuts, "SCANNER_BY_SHORTCUT", "scanner_header_title", R.drawable.ic_shortcut_scanner, "shortcut_scanner", 0);
        CartViewUtilsKtKt.addLaunchShortcut(this, shortcuts, "BOOKMARK_BY_SHORTCUT", "common_sidemenu_bookmarks", R.drawable.ic_shortcut_bookmarks, "shortcut_bookmarks", 1);
        if (currentUser != null && currentUser.hasChemicalDatabase()) {
            CartViewUtilsKtKt.addLaunchShortcut(this, shortcuts, "CHEMICAL_DB__BY_SHORTCUT", "construction_mode_chemical_database", R.drawable.ic_shortcut_chemical, "shortcut_chemical", 2);
        }
        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
        if (shortcutManager != null) {
            shortcutManager.setDynamicShortcuts(shortcuts);
        }
    }
}
