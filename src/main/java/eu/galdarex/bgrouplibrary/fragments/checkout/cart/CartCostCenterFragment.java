/*
 * Shows an overlay panel that edits one cost center for a list of order entries and saves it
 * through a controller. onCreate reads the ORDER_ENTRIES and KSM arguments and collects each
 * entry's current cost center. onCreateView embeds a CartCostCenterManagementFragment child with
 * the same arguments, wires cancel and save, and slides the panel up. Picks made in the child
 * arrive in onCostCenterManagementItemChanged, which fills the shared costCenter field and enables
 * save once the selection is complete. Save passes the entries and that cost center to the
 * controller set through setController. On success the exit animation runs, and on errors a dialog
 * is shown.
 */
package eu.galdarex.bgrouplibrary.fragments.checkout.cart;

import app.util.AppUtils;

import app.ui3.CostCenterItemListener;
import app.ui3.ResultObserver;

import app.cart.bindings.CostCenterClickListener;
import app.cart.bindings.CostCenterAnimationListener;

import app.cart.helpers.BundleUtils;

import app.binding.FrameContainerBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagementItem;
import eu.galdarex.bgrouplibrary.data.costcenter.CostObject;
import eu.galdarex.bgrouplibrary.data.costcenter.PurchaseReason;
import eu.galdarex.bgrouplibrary.data.order.OrderEntry;
import eu.galdarex.bgrouplibrary.data.order.OrderEntryList;
import eu.galdarex.bgrouplibrary.fragments.MasterFragment;
import eu.galdarex.bgrouplibrary.tools.AbstractCartEntryController;
import eu.galdarex.bgrouplibrary.tools.ViewModelSource;
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable;

import java.util.ArrayList;
import java.util.List;

public class CartCostCenterFragment extends MasterFragment implements CostCenterItemListener {

    private ViewGroup cartCostCenterLayout;
    private ViewGroup background;
    private AppCompatButton save;

    /**
     * Taken from the "KSM" argument. Bundle.getInt returns 0 when the key is missing.
     */
    private int ksm;

    /**
     * Holds one cost center per order entry, in entry order, so it may contain nulls and repeats.
     * It is used only for the completeness check on save.
     */
    private final List<CostCenter> costCenters = new ArrayList<>();
    /**
     * A single instance that is filled field by field as the user picks items, then sent as a
     * whole on save.
     */
    private final CostCenter costCenter = new CostCenter();

    /**
     * Both fades are static, so every instance of this fragment shares them. They last 200 ms, and
     * fillAfter keeps the final alpha once they finish.
     */
    private static final AlphaAnimation ENTER_ALPHA_ANIMATION = new AlphaAnimation(0.0f, 1.0f);

    private static final AlphaAnimation EXIT_ALPHA_ANIMATION;
    static {
        ENTER_ALPHA_ANIMATION.setDuration(200L);
        ENTER_ALPHA_ANIMATION.setFillAfter(true);

        EXIT_ALPHA_ANIMATION = new AlphaAnimation(1.0f, 0.0f);
        EXIT_ALPHA_ANIMATION.setDuration(200L);
        EXIT_ALPHA_ANIMATION.setFillAfter(true);
    }

    /**
     * Stays null until setController is called, and saveClicked uses it without a check, so it
     * must be set before save can be clicked.
     */
    private ViewModelSource mController;

    private List<OrderEntry> orderEntries;

    public static void onCancelClicked(CartCostCenterFragment fragment, CommonCartFragment cartFragment, View view) {
        fragment.cancelClicked(cartFragment, view);
    }

    public static void onSaveClicked(CartCostCenterFragment fragment, CommonCartFragment cartFragment, View view) {
        fragment.saveClicked(cartFragment, view);
    }

    public static void onSaveResultReceived(CartCostCenterFragment fragment, CommonCartFragment commonCartFragment, AbstractCartEntryController.Callback callback) {
        fragment.saveResultReceived(commonCartFragment, callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The argument must hold an OrderEntryList, because its list is read on the next line
        // without a null check.
        OrderEntryList entryList = (OrderEntryList) BundleUtils.getSerializable(getArguments(), "ORDER_ENTRIES", null);
        orderEntries = entryList.getOrderEntries();
        for (OrderEntry orderEntry : orderEntries) {
            costCenters.add(orderEntry.getCostCenter());
        }

        ksm = getArguments().getInt("KSM");
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The background fades in on every fragment transition, because enter is not checked. The
        // background field must already be set by onCreateView.
        background.startAnimation(ENTER_ALPHA_ANIMATION);
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated against container without attaching to it; the root is later cast to
        // FrameLayout.
        View root = inflater.inflate(R.layout.bgroup_fragment_cart_cost_center_layout, container, false);
        int id;

        id = R.id.bgroup_fragment_cost_center_layout;
        LinearLayout constraints = (LinearLayout) AppUtils.findViewByIdRecursive(root, R.id.bgroup_fragment_cost_center_layout);
        if (constraints != null) {
            id = R.id.bgroup_fragment_cost_center_background;
            FrameLayout background = (FrameLayout) AppUtils.findViewByIdRecursive(root, R.id.bgroup_fragment_cost_center_background);
            if (background != null) {
                id = R.id.bgroup_fragment_cost_center_container;
                FrameLayout container7 = (FrameLayout) AppUtils.findViewByIdRecursive(root, R.id.bgroup_fragment_cost_center_container);
                if (container7 != null) {
                    id = R.id.bgroup_fragment_cost_center_cancel;
                    ButtonLocalizable cancel = (ButtonLocalizable) AppUtils.findViewByIdRecursive(root, R.id.bgroup_fragment_cost_center_cancel);
                    if (cancel != null) {
                        id = R.id.bgroup_fragment_cost_center_save;
                        ButtonLocalizable save = (ButtonLocalizable) AppUtils.findViewByIdRecursive(root, R.id.bgroup_fragment_cost_center_save);
                        if (save != null) {
                            FrameLayout frameLayout = (FrameLayout) root;
                            setViewBinding(new FrameContainerBinding(frameLayout, constraints, background, cancel, save));
                            cartCostCenterLayout = constraints;
                            this.background = background;
                            this.save = save;

                            Fragment cartCostCenterManagementFragment = new CartCostCenterManagementFragment();
                            // The child gets the same arguments so it can read ORDER_ENTRIES for
                            // its default selection.
                            cartCostCenterManagementFragment.setArguments(getArguments());
                            FragmentManager fragmentManager = getChildFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.bgroup_fragment_cost_center_container, cartCostCenterManagementFragment, null);
                            fragmentTransaction.commit();
                            // The parent fragment must be a CommonCartFragment. It is handed to
                            // both click listeners so the cancel and save handlers receive it.
                            CommonCartFragment fragment = (CommonCartFragment) getParentFragment();
                            cancel.setOnClickListener(new CostCenterClickListener(this, fragment, 0));
                            this.save.setOnClickListener(new CostCenterClickListener(this, fragment, 1));
                            // The panel slides up while onCreateAnimation fades the background in.
                            Animation mySlideUp = AnimationUtils.loadAnimation(getContext(), R.anim.bgroup_objectslideup);
                            cartCostCenterLayout.startAnimation(mySlideUp);
                            return frameLayout;
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    /**
     * Cancel only closes the overlay; nothing is sent to the controller.
     */
    private void cancelClicked(CommonCartFragment fragment, View view) {
        startExitAnimation(fragment);
    }

    private void saveClicked(CommonCartFragment fragment, View view) {
        // The result is observed with the view's lifecycle owner and handled through a
        // ResultObserver that carries this fragment and the cart fragment.
        mController.loadCostCenter(orderEntries, costCenter).observe(getViewLifecycleOwner(), new ResultObserver(4, this, fragment));
    }

    private void startExitAnimation(CommonCartFragment fragment) {
        Animation slideDown = AnimationUtils.loadAnimation(getContext(), R.anim.bgroup_objectslidedown);
        // The panel slides down and the background fades out at the same time; the animation
        // listener receives the cart fragment.
        slideDown.setAnimationListener(new CostCenterAnimationListener(this, fragment));
        cartCostCenterLayout.startAnimation(slideDown);
        background.startAnimation(EXIT_ALPHA_ANIMATION);
    }

    private void saveResultReceived(CommonCartFragment fragment, AbstractCartEntryController.Callback callback) {
        // A null callback, or a failure without errors, does nothing, so the overlay stays open.
        if (callback != null && callback.isSuccess()) {
            startExitAnimation(fragment);
        } else if (callback != null && callback.getErrors() != null) {
            showErrorDialog(callback.getErrors());
        }
    }

    public void setController(ViewModelSource controller) {
        this.mController = controller;
    }

    /**
     * The code and the name are copied from a picked cost center. Any item that is neither a CostCenter nor
     * a CostObject is cast to PurchaseReason, so other types throw ClassCastException.
     */
    @Override
    public void onCostCenterManagementItemChanged(CostCenterManagementItem costCenterManagementItem) {
        if (costCenterManagementItem instanceof CostCenter) {
            costCenter.setCode(((CostCenter) costCenterManagementItem).getCode());
            costCenter.setName(((CostCenter) costCenterManagementItem).getName());
        } else if ( costCenterManagementItem instanceof CostObject) {
            costCenter.setCostObjectSelected((CostObject) costCenterManagementItem);
        } else {
            costCenter.setPurchaseReasonSelected((PurchaseReason) costCenterManagementItem);
        }

        save.setEnabled(costCenter.isSelectionComplete(ksm, costCenters));
    }
}
