/*
 * Shows the confirmation of a placed order. The view is inflated from a binding, and the Order
 * passed in the arguments under "ORDER" fills the status and placed-by texts. The continue button
 * and a back press both reset the cart amount and close the activity with a slide animation. The
 * toolbar kept at view creation is given the user mode again on start and after a special login.
 */
package eu.galdarex.bgrouplibrary.fragments.checkout;

import app.binding.ScreenContentBinding;
import app.common.MainApplication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.order.Order;
import eu.galdarex.bgrouplibrary.fragments.UserAwareFragment;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable;

public class ConfirmationFragment extends UserAwareFragment {

    private AdvancedToolbar toolbar;

    /**
     * Returns the Order stored under "ORDER", or null when there are no arguments or the entry is
     * missing or not an Order; onCreateView then leaves the texts unset.
     */
    private Order getOrderFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getSerializable("ORDER") instanceof Order) {
            return (Order) getArguments().getSerializable("ORDER");
        }
        return null;
    }

    private View.OnClickListener onContinueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleContinueClick(v);
        }
    };

    public void handleContinueClick(View v) {
        onBackPressed();
    }

    @Override
    public void applySpecialLogin() {
        super.applySpecialLogin();
        toolbar.setUserMode(getUserMode());
    }

    @Override
    public int getTrackingScreenName() {
        return R.string.tracking_order_confirmed;
    }

    @Override
    public boolean isAutoTracking() {
        return true;
    }

    /**
     * The shared cart amount is set to zero before the activity finishes, and the exit transition
     * is overridden after that. Returning true marks the back press as handled, and getActivity()
     * must be non-null for both calls.
     */
    @Override
    public boolean onBackPressed() {
        MainApplication.cartAmount.setValue(0L);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.lib_slide_in_right, R.anim.lib_slide_out_right);
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScreenContentBinding binding = ScreenContentBinding.inflate(inflater, container, false);
        setViewBinding(binding);
        ButtonLocalizable continueButton = binding.continueButton;
        TextView placedBy = binding.placedBy;
        TextView status = binding.status;
        AdvancedToolbar toolbar = binding.toolbar;
        LinearLayout root = binding.getRoot();
        this.toolbar = toolbar;
        toolbar.setTitle(LocalizationManager.localize("checkout_summery").toString());

        Order order = getOrderFromBundle();
        if (order != null) {
            status.setText(order.getStatusDisplay());
            placedBy.setText(order.getPlacedBy());
        }
        continueButton.setOnClickListener(onContinueClickListener);
        return root;
    }

    @Override
    public void onDestroy() {
        onContinueClickListener = null;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // toolbar is assigned in onCreateView, so onStart relies on the view having been created
        // first.
        toolbar.setUserMode(getUserMode());
    }
}
