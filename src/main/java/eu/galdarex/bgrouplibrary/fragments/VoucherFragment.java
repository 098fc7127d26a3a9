/*
 * Wraps a VoucherView in a fragment. onCreateView inflates the layout, requires the voucher view,
 * and binds it with the current user and a CartViewHolder that points back to this fragment. The
 * other methods forward user changes, input clearing, voucher checks, quick redemption loading,
 * gift state and listeners to that view, so each of them needs onCreateView to have run first.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.util.AppUtils;

import app.listeners.SearchCallback;

import app.ui3.ProgressTrackingTask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.view.util.ViewHelpers;

import app.binding.FrameLayoutBinding;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.order.Cart;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import eu.galdarex.bgrouplibrary.tools.CartViewHolder;
import eu.galdarex.bgrouplibrary.tools.ViewModelSource;
import eu.galdarex.bgrouplibrary.views.VoucherView;

import app.common.BaseResponseReceiver;

/**
 * Fragment wrapper for {@link eu.galdarex.bgrouplibrary.views.VoucherView}
 */
public class VoucherFragment extends UserAwareFragment {

    VoucherView voucherView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are not resolved against the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_voucher, null, false);
        VoucherView voucherView = (VoucherView) AppUtils.findChildViewById(rootView, R.id.voucher_view);
        // A layout without the voucher view fails at once with an exception that names the missing
        // resource.
        if (voucherView == null) {
            String resourceName = rootView.getResources().getResourceName(2131429494);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        FrameLayout layout = (FrameLayout) rootView;
        setViewBinding(new FrameLayoutBinding(layout, voucherView, 5));
        this.voucherView = voucherView;
        User user = getUser();
        CartViewHolder controller = new CartViewHolder();
        controller.fragment = this;
        // The holder gets no callback; only its fragment reference is set.
        controller.callback = null;
        voucherView.bindController(user, controller);
        return layout;
    }

    @Override
    public void onUserChanged() {
        super.onUserChanged();
        // The view is only set in onCreateView, so a user change before that throws
        // NullPointerException.
        voucherView.setUser(getUser());
    }

    public void clearInput() {
        voucherView.voucherInput.getText().clear();
    }

    public void checkVoucher(BaseResponseReceiver target, ProgressTrackingTask controller) {
        VoucherView voucherView = this.voucherView;
        // Sends the typed code with the flag false; target must be a FragmentErrorReceiver or the
        // cast throws.
        voucherView.applyVoucher(voucherView.voucherInput.getText().toString(), Boolean.FALSE, (app.common.FragmentErrorReceiver) target);
    }

    public void loadQuickRedemptionVouchers(Cart cart) {
        voucherView.loadVouchers(
                cart.getAppliedVouchers(), cart.getSummaryData(), "");
    }

    public void giftIsSelected(boolean selected) {
        // The view is bound with the selection and the company the repository holds for this
        // context.
        ViewHelpers.bindVoucherView(voucherView, selected, CompanyRepository.
                    getInstance(getContext()).getCompany());
    }

    public void setVoucherListener(SearchCallback listener) {
        voucherView.setListener(listener);
    }

    public void setController(ViewModelSource controller) {
        voucherView.setController(controller);
    }
}
