/*
 * Handles the result of a cart operation seen through LiveData, with handling chosen by the mode
 * fixed at construction. In mode 0 a successful result counts as an applied voucher, and the
 * voucher input is reset. In every mode, a result that carries errors is shown as a dialog on the
 * holder's fragment or, when no fragment is set, as a message on the holder's activity. A null
 * result does nothing.
 */
package eu.galdarex.bgrouplibrary.tools;

import android.widget.EditText;

import androidx.lifecycle.Observer;

import com.hybris.mobile.lib.http.error.ErrorList;

import app.common.ViewUtils;
import app.dispatch.MultiHandler;
import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import eu.galdarex.bgrouplibrary.fragments.MasterFragment;
import eu.galdarex.bgrouplibrary.fragments.VoucherFragment;
import eu.galdarex.bgrouplibrary.views.VoucherView;

public final class CartChangeObserver implements Observer {

    /**
     * 0 selects voucher handling, which resets the input on success; any other value only reports
     * errors.
     */
    public final int mode;
    public final CartViewHolder holder;

    public CartChangeObserver(CartViewHolder holder, String localeKey, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    /**
     * Callback method to be invoked when the observed data has changed.
     *
     * @param data The new data
     */
    public final void onChanged(Object data) {
        switch(this.mode) {
            case 0:
                // On success the holder's handler is cast to a MultiHandler whose delegate is the
                // VoucherView. The input loses focus, its text is cleared and the keyboard is
                // hidden, so the next voucher entry starts empty.
                if(data != null && ((AbstractCartEntryController.Callback)data).isSuccess()) {
                    MultiHandler multi = (MultiHandler)this.holder.handler;
                    VoucherView voucherView;
                    if(multi != null) {
                        voucherView = (VoucherView)multi.delegate;
                        voucherView.voucherInput.clearFocus();
                        EditText input = voucherView.voucherInput;
                        input.getText().clear();
                        ViewUtils.hideKeyboardFor(voucherView.voucherInput);
                    }
                } else if(data != null && ((AbstractCartEntryController.Callback)data).getErrors() != null) {
                    // Errors go to the fragment when one is attached and to the activity
                    // otherwise, never to both.
                    MasterFragment fragment = (VoucherFragment)this.holder.fragment;
                    if(fragment != null) {
                        ErrorList errors = ((AbstractCartEntryController.Callback)data).getErrors();
                        fragment.showErrorDialog(errors);
                    } else {
                        BaseActivity activity = (BaseActivity)this.holder.activity;
                        ErrorList errors = ((AbstractCartEntryController.Callback)data).getErrors();
                        android.support.v4.media.session.AppHelpers.showErrorMessage(activity, errors,
                                null);
                    }
                }
                break;
            default:
                if(data != null) {
                    ((AbstractCartEntryController.Callback)data).isSuccess();
                }

                // Unlike mode 0, errors are checked here whether or not the result reports
                // success, so a successful result that still carries an error list is shown.
                if(data != null && ((AbstractCartEntryController.Callback)data).getErrors() != null) {
                    MasterFragment fragment = (VoucherFragment)this.holder.fragment;
                    if(fragment != null) {
                        ErrorList errors = ((AbstractCartEntryController.Callback)data).getErrors();
                        fragment.showErrorDialog(errors);
                    } else {
                        BaseActivity activity = (BaseActivity)this.holder.activity;
                        ErrorList errors = ((AbstractCartEntryController.Callback)data).getErrors();
                        android.support.v4.media.session.AppHelpers.showErrorMessage(activity, errors,
                                null);
                    }
                }
        }

    }
}
