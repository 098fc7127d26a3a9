/*
 * Keeps the cart screen's views under a FrameLayout: the toolbar, pull-to-refresh, scroll view,
 * header and warning texts, a teaser area, the gift campaign layout, a notification bar, a banner
 * list and the department selector. The footer, with the checkout button and price list note,
 * comes as its own CartFooterBinding, so those views are reached through it. The constructor only
 * stores what it is given, and getRoot returns the FrameLayout.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;
import eu.galdarex.bgrouplibrary.views.DepartmentView;
import eu.galdarex.bgrouplibrary.views.GiftCampaignLayout;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.cms.NotificationBar;

/**
 * Binding of the cart screen.
 */
public final class FragmentCartBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    /**
     * Nested binding: the checkout button and price list note are reached through this footer
     * binding.
     */
    @NonNull
    public final CartFooterBinding footer;
    @NonNull
    public final RelativeLayout teaserContainer;
    @NonNull
    public final TextView teaserMessage;
    /**
     * A plain View with no narrower type, so nothing beyond View's own methods can be called on it
     * here.
     */
    @NonNull
    public final View teaserView;
    @NonNull
    public final NestedScrollView scrollView;
    /**
     * A separate LinearLayout; the footer binding above carries its own root.
     */
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final TextViewFont header;
    @NonNull
    public final SwipeRefreshLayout swipe;
    @NonNull
    public final AdvancedToolbar toolbar;
    @NonNull
    public final TextViewFont warning;
    @NonNull
    public final GiftCampaignLayout gift;
    @NonNull
    public final NotificationBar bar;
    @NonNull
    public final RecyclerView bannerList;
    @NonNull
    public final DepartmentView departmentSelector;

    /**
     * Stores all fifteen references unchanged and looks nothing up; the caller has to pass views
     * from one inflated layout, and the two TextViewFont arguments (header, warning) go in their
     * listed order.
     */
    public FragmentCartBinding(@NonNull FrameLayout root, @NonNull CartFooterBinding footer, @NonNull RelativeLayout teaserContainer, @NonNull TextView teaserMessage, @NonNull View teaserView, @NonNull NestedScrollView scrollView, @NonNull LinearLayout footerLayout, @NonNull TextViewFont header, @NonNull SwipeRefreshLayout swipe, @NonNull AdvancedToolbar toolbar, @NonNull TextViewFont warning, @NonNull GiftCampaignLayout gift, @NonNull NotificationBar bar, @NonNull RecyclerView bannerList, @NonNull DepartmentView departmentSelector) {
        this.root = root;
        this.footer = footer;
        this.teaserContainer = teaserContainer;
        this.teaserMessage = teaserMessage;
        this.teaserView = teaserView;
        this.scrollView = scrollView;
        this.footerLayout = footerLayout;
        this.header = header;
        this.swipe = swipe;
        this.toolbar = toolbar;
        this.warning = warning;
        this.gift = gift;
        this.bar = bar;
        this.bannerList = bannerList;
        this.departmentSelector = departmentSelector;
    }

    /**
     * Returns the FrameLayout passed as root, which contains the other views.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
