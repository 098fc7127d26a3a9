/*
 * Shows a list of order entries grouped under cost center headers, lets the user select entries,
 * and opens the cost center assignment for the selected ones. onCreate picks the controller, a
 * LabeledCommand when a subscription code is passed and a CartOperations otherwise. The controller
 * gets this fragment's listener only between onStart and onStop. onCreateView binds the required
 * views, and onViewCreated reads the ORDER_ENTRIES argument into an adapter list that mixes
 * CostCenter headers with OrderEntry rows. Each change to the list or to a selection ends in
 * updateHeader, which keeps the assign button and the selection count in step with the adapter.
 */
package eu.galdarex.bgrouplibrary.fragments.checkout.cart;

import core.EntryComparator;

import app.util.AppUtils;

import app.binding.FrameLayoutBinding;


import app.ui3.LayoutManagerType;
import app.ui3.ActionDispatcher;

import app.cart.bindings.CostCenterBulkEditAdapter;
import app.cart.bindings.CostCenterBulkEditActions;
import app.cart.bindings.BulkEditClickListener;
import app.cart.bindings.CartDividerDecoration;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import broadcast.LocalBroadcaster;

import androidx.core.content.ContextCompat;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity;
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter;
import eu.galdarex.bgrouplibrary.data.order.OrderEntry;
import eu.galdarex.bgrouplibrary.data.order.OrderEntryList;
import eu.galdarex.bgrouplibrary.tools.LabeledCommand;
import eu.galdarex.bgrouplibrary.tools.CartOperations;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.tools.RefreshListener;
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;
import eu.galdarex.bgrouplibrary.views.DepartmentView;
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

import app.common.FormatUtils;
import app.common.CheckoutUtils;
import app.common.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CartCostCenterBulkEditFragment extends CommonCartFragment<CostCenterBulkEditAdapter, Object> {

    /**
     * Both createAdapterEntries and the header grouping use this ordering. A header is added only
     * when the label differs from the previous entry's label, so entries with equal labels must
     * end up next to each other after sorting, or their cost center is shown under more than one
     * header.
     */
    private static final Comparator<OrderEntry> ORDER_ENTRY_COMPARATOR = new EntryComparator(3);
    /**
     * Read from the "SUBSCRIPTION_ABO_CODE" argument. A non-empty value selects subscription mode,
     * both for the controller chosen in onCreate and for the refresh path in
     * refreshAfterAssignment.
     */
    private String aboCode;

    /**
     * This field and the three below are set in onCreateView only after every required view is
     * found. Both onCreateView(View, Bundle) and updateHeader use them, so neither may run before
     * the view is created.
     */
    ButtonLocalizable buttonAssign;

    TextViewLocalizable numberSelected;

    AdvancedToolbar toolbar;

    DepartmentView toolbarDepartment;

    private CartOperations controller;

    /**
     * One listener instance per fragment; onStart attaches it to the controller and onStop
     * detaches it again.
     */
    private RefreshListener listener = new CostCenterBulkEditActions(this);

    public static int compareByCostCenter(OrderEntry e1, OrderEntry e2) {
        return compareCostCenters(e1, e2);
    }

    /**
     * These static forwarders give code outside the class a way to reach the private handlers
     * below. The fragment passed in must not be null.
     */
    public static void onAssignClicked(CartCostCenterBulkEditFragment fragment) {
        fragment.refreshAfterAssignment();
    }

    public static void onCostCenterButtonClicked(CartCostCenterBulkEditFragment fragment, View view) {
        fragment.openCostCenterAssignment(view);
    }

    public static void onCostCenterHeaderClicked(CartCostCenterBulkEditFragment fragment, View view) {
        fragment.toggleCostCenterSelection(view);
    }

    public static boolean onToolbarMenuItemClicked(CartCostCenterBulkEditFragment fragment, MenuItem menuItem) {
        return fragment.handleToolbarMenuItem(menuItem);
    }

    /**
     * Entries without a cost center sort before those with one. Two null cost centers compare as
     * 0. If only e1 is null the result is -1, so e1 comes first. Otherwise CostCenter.compareTo
     * decides.
     */
    private static int compareCostCenters(OrderEntry e1, OrderEntry e2) {
        if (e1.getCostCenter() == null && e2.getCostCenter() == null) {
            return 0;
        }

        if (e1.getCostCenter() == null) {
            return -1;
        }

        if (e2.getCostCenter() == null) {
            return 1;
        }

        return e1.getCostCenter().compareTo(e2.getCostCenter());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a context this returns before the controller is assigned, so controller stays
        // null; openCostCenterAssignment checks for that.
        if (getContext() == null) {
            return;
        }

        // getArguments() must not be null here. A missing key gives null, which leads to the
        // CartOperations branch.
        aboCode = getArguments().getString("SUBSCRIPTION_ABO_CODE");
        if (aboCode != null && !aboCode.isEmpty()) {
            // LabeledCommand is stored in the CartOperations field, so both branches share the
            // same listener and costCenterManagement fields.
            controller = new LabeledCommand(aboCode, getContext(), onSaferRequestListener);
        } else {
            controller = new CartOperations(getContext(), onSaferRequestListener);
        }

        // Copied once, at creation time, from CheckoutUtils.
        controller.costCenterManagement = CheckoutUtils.getCostCenterManagement();
    }

    @Override
    public CostCenterBulkEditAdapter createAdapter() {
        return new CostCenterBulkEditAdapter(this,
                this,
                new ActionDispatcher(this, 16),
                new BulkEditClickListener(this, 0));
    }

    @Override
    public int getCostCenterManagementFragmentContainerId() {
        return R.id.bgroup_fragment_cart_cost_center_management_container;
    }

    @Override
    public LayoutManagerType getLayoutManagerType() {
        return LayoutManagerType.LINEAR_LAYOUT_MANAGER;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.bgroup_fragment_cart_cost_center_bulk_edit_layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching here and clearing in onStop limits controller callbacks to the started period
        // of this fragment.
        controller.listener = listener;
    }

    @Override
    public void onStop() {
        super.onStop();
        controller.listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // The root is inflated without a parent and later cast to FrameLayout, so the layout's
        // root must be a FrameLayout.
        View root = inflater.inflate(R.layout.bgroup_fragment_cart_cost_center_bulk_edit_layout, null, false);
        int id;

        // Each lookup stores its ID in id before searching. When a view is missing, the exception
        // at the end can then name the first lookup that failed.
        id = R.id.selection;
        ButtonLocalizable buttonAssign = (ButtonLocalizable) AppUtils.findViewByIdRecursive(root, R.id.selection);
        if (buttonAssign != null) {

            id = R.id.selection_count;
            TextViewLocalizable numberSelected = (TextViewLocalizable) AppUtils.findViewByIdRecursive(root, R.id.selection_count);
            if (numberSelected != null) {
                FrameLayout constraint = (FrameLayout) root;

                id = 2131429162;
                // This view must exist for the binding to be created, but no field keeps it.
                TextViewLocalizable textViewLocalizable = (TextViewLocalizable) AppUtils.findViewByIdRecursive(root, 2131429162);
                if (textViewLocalizable != null) {

                    id = R.id.bgroup_toolbar_advanced;
                    AdvancedToolbar toolbar = (AdvancedToolbar) AppUtils.findViewByIdRecursive(root, R.id.bgroup_toolbar_advanced);
                    if (toolbar != null) {

                        id = R.id.valuation_department;
                        DepartmentView toolbarDepartment = (DepartmentView) AppUtils.findViewByIdRecursive(root, R.id.valuation_department);
                        if (toolbarDepartment != null) {
                            setViewBinding(new FrameLayoutBinding(constraint, buttonAssign, numberSelected, toolbar, toolbarDepartment));

                            this.toolbar = toolbar;
                            this.toolbarDepartment = toolbarDepartment;
                            this.buttonAssign = buttonAssign;
                            this.numberSelected = numberSelected;
                            doInit(constraint, savedInstanceState);
                            return constraint;
                        }
                    }
                }
            }
        }

        // Reached only when one of the five lookups returned null; id then holds that lookup's ID.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public void onCreateView(View onCreate,
                             Bundle savedInstanceState) {
        buttonAssign.setOnClickListener(new BulkEditClickListener(this, 1));
        toolbar.setText(LocalizationManager.localize("cost_center_bulk_edit_title").toString());
        // The toolbar color depends on the host activity: bgroup_Toolbar inside CheckoutActivity,
        // toolbar_user_background elsewhere. The department view gets the same color so the two
        // views look like one bar.
        int background_color = ContextCompat.getColor(toolbar.getContext(), getActivity() instanceof CheckoutActivity ? R.color.bgroup_Toolbar : R.color.toolbar_user_background);
        toolbar.setBackground(new ColorDrawable(background_color));
        toolbarDepartment.setBackgroundColor(background_color);
        toolbar.inflateMenu(R.menu.bgroup_menu_cost_center_bulk_edit);
        toolbar.setOnMenuItemClickListener(new CostCenterBulkEditActions(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The divider is 1 pixel high, drawn with a solid fill in borderLight, and inset by 8 dp
        // converted to pixels.
        RecyclerView recyclerView = getRecyclerView();
        int lineColor = ContextCompat.getColor(getContext(), R.color.borderLight);
        CartDividerDecoration dividerItemDecoration = new CartDividerDecoration();
        Paint mDivider = new Paint();
        dividerItemDecoration.dividerPaint = mDivider;
        mDivider.setStyle(Paint.Style.FILL);
        mDivider.setColor(lineColor);
        dividerItemDecoration.dividerHeight = 1;
        dividerItemDecoration.dividerInset = (int) ViewUtils.dpToPx(getContext(), 8.0F);

        recyclerView.addItemDecoration(dividerItemDecoration);
        // ORDER_ENTRIES must hold an OrderEntryList. Its list is sorted in place and changed by
        // createAdapterEntries.
        onOrderEntries(((OrderEntryList) getArguments().getSerializable("ORDER_ENTRIES")).getOrderEntries());
        updateHeader();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onOrderEntries(List<OrderEntry> orderEntries) {
        // Replaces the whole adapter list, then refreshes the button state and count, because the
        // new list may hold a different selection.
        setItems(createAdapterEntries(orderEntries));
        updateHeader();
    }

    // Sorts the entries by cost center and puts a cost center header before each group.
    private List<Object> createAdapterEntries(List<OrderEntry> orderEntries) {
        // Sorts the caller's list in place instead of a copy.
        Collections.sort(orderEntries, ORDER_ENTRY_COMPARATOR);
        List<Object> entriesWithCostCenterHeader = new ArrayList<>();

        // Starts as null, and String.equals(null) is false, so the first entry always gets a
        // header.
        String costCenterLabel = null;
        for (OrderEntry entry : orderEntries) {
            CostCenter c = entry.getCostCenter();
            // Each entry without a cost center gets its own new CostCenter named with the
            // localized "no cost center" text. The entry keeps it after this method returns.
            if (c == null) {
                c = new CostCenter();
                c.setName(LocalizationManager.localize("cost_center_no_cost_center").toString());
                entry.setCostCenter(c);
            }

            // Example: entry labels A, A, B give [header A, entry 1, entry 2, header B, entry 3].
            // The header is the CostCenter object of the first entry in its group.
            if (!FormatUtils.costCenterLabel(c, ksm).equals(costCenterLabel)) {
                costCenterLabel = FormatUtils.costCenterLabel(c, ksm);
                entriesWithCostCenterHeader.add(c);
            }

            entriesWithCostCenterHeader.add(entry);
        }

        return entriesWithCostCenterHeader;
    }

    // Toggling a cost center header selects or deselects all entries of that cost center.
    private void toggleCostCenterSelection(View view) {
        RecyclerView recyclerView = getRecyclerView();
        View parent = (View) view.getParent();
        // The clicked view's parent is the row itself, and its adapter position finds the item
        // that was clicked.
        int position = recyclerView.getChildAdapterPosition(parent);
        Object item = adapter.getItem(position);
        if (item instanceof CostCenter) {
            CostCenter costCenter = (CostCenter) item;
            // The new state is the opposite of the header's current state. It is applied to every
            // entry whose cost center equals the header under equals(…, ksm), including entries
            // outside the header's own group.
            boolean select = !costCenter.isSelected();
            costCenter.setSelected(select);
            for (int i = 0; i < adapter.getItemCount(); i++) {
                Object adapterItem = adapter.getItem(i);
                if (adapterItem instanceof OrderEntry) {
                    OrderEntry entry = (OrderEntry) adapterItem;
                    if (costCenter.equals(entry.getCostCenter(), ksm)) {
                        entry.setSelected(select);
                    }
                }
            }
        }

        // Runs even when the clicked item was not a header, so the list and the count are redrawn
        // either way.
        adapter.notifyDataSetChanged();
        updateHeader();
    }

    private void refreshAfterAssignment() {
        FragmentActivity activity = getActivity();
        // In subscription mode inside SubscriptionDetailsActivity, this leaves the screen and
        // reloads the subscription details. Otherwise it reloads the cart and broadcasts
        // "BROADCAST_REFRESH_CART" so other listeners refresh as well.
        if (aboCode != null && !aboCode.isEmpty() && activity instanceof SubscriptionDetailsActivity) {
            activity.onBackPressed();
            ((SubscriptionDetailsActivity) activity).loadSubscriptionDetails();
        } else {
            loadCart(this, onSaferRequestListener, false);
            LocalBroadcaster.getInstance(getContext()).sendBroadcast(new Intent("BROADCAST_REFRESH_CART"));
        }
    }

    private void openCostCenterAssignment(View view) {
        if (controller != null) {
            // The selected entries come from the adapter, so header rows are not included.
            openCostCenterFragment(controller, adapter.getSelectedEntries());
        }
    }

    private boolean handleToolbarMenuItem(MenuItem item) {
        // Only the close item is handled; returning false leaves every other item unhandled.
        if (item.getItemId() == R.id.bgroup_toolbar_close) {
            getActivity().onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * The button is enabled when at least one OrderEntry row is selected; selected header rows do
     * not count. The label shows the size of adapter.getSelectedEntries().
     */
    public final void updateHeader() {
        boolean buttonEnabled = false;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof OrderEntry
                    && ((OrderEntry) adapter.getItem(i)).isSelected()) {
                buttonEnabled = true;
                break;
            }
        }

        buttonAssign.setEnabled(buttonEnabled);
        numberSelected.setText(LocalizationManager.localizeWithArgs("cost_center_bulk_edit_selected_articles", adapter.getSelectedEntries().size()));
    }
}
