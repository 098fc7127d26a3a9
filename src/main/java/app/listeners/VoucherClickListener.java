/*
 * Handles taps on the three buttons of a voucher row. Types 0 and 1 run the same code: the row
 * voucher's code and active flag go to applyVoucher on the VoucherView held as the binding's first
 * element. Any other type shows the localized online-shop voucher error, through the owner's
 * fragment when one is set and otherwise as a dialog on the owner's activity. Every type does
 * nothing while the list view has no listener.
 */
package app.listeners;

import android.view.View;

import app.dispatch.ArticlesBinding;

import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import eu.galdarex.bgrouplibrary.data.voucher.Voucher;
import eu.galdarex.bgrouplibrary.fragments.MasterFragment;
import eu.galdarex.bgrouplibrary.fragments.VoucherFragment;
import eu.galdarex.bgrouplibrary.tools.CartViewHolder;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.VoucherView;
import dialogs.DialogUtils;

public final class VoucherClickListener implements View.OnClickListener {
   public final int type;
   public final VoucherViewHolder holder;

   public VoucherClickListener(VoucherViewHolder holder, int type) {
      this.type = type;
      this.holder = holder;
   }

   @Override
   public final void onClick(View it) {
      VoucherViewHolder holder = this.holder;
      switch (this.type) {
         case 0: {
            // The listener is read at click time, so one set after the row was built is still
            // used.
            VoucherCallback listener = holder.listView.listener;
            if (listener != null) {
               Voucher voucher = holder.voucher;
               // The listener must be an ArticlesBinding whose first element is a VoucherView, or
               // a ClassCastException follows.
               ArticlesBinding adapter = (ArticlesBinding) listener;
               String voucherCode = voucher.getVoucherCode();
               Boolean active = voucher.isActive();
               ((VoucherView) adapter.first).applyVoucher(voucherCode, active, null);
            }

            return;
         }
         case 1: {
            VoucherCallback listener = holder.listView.listener;
            if (listener != null) {
               Voucher voucher = holder.voucher;
               ArticlesBinding adapter = (ArticlesBinding) listener;
               String voucherCode = voucher.getVoucherCode();
               Boolean active = voucher.isActive();
               ((VoucherView) adapter.first).applyVoucher(voucherCode, active, null);
            }

            return;
         }
         default: {
            VoucherCallback listener = holder.listView.listener;
            if (listener != null) {
               // On this path the binding's second element must be a CartViewHolder.
               CartViewHolder owner = (CartViewHolder) ((ArticlesBinding) listener).second;
               String message = LocalizationManager.localize("voucher_error_online_shop").toString();
               // A non-null fragment must be a VoucherFragment; only a null one falls back to the
               // activity dialog.
               MasterFragment fragment = (VoucherFragment) owner.fragment;
               if (fragment != null) {
                  fragment.showErrorDialog(message);
               } else {
                  BaseActivity activity = (BaseActivity) owner.activity;
                  DialogUtils.showErrorDialog(activity, message, null, null);
               }
            }

            return;
         }
      }

   }
}
