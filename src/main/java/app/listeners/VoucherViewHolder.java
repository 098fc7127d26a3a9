/*
 * Holds the views of one voucher row, looked up once from the row view, and wires the apply, check
 * and online-shop buttons to VoucherClickListener types 0, 1 and 2. The constructor leaves voucher
 * null, so it must be set before the apply or check button is tapped, since both read its code.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.voucher.Voucher;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.VoucherListView;

public final class VoucherViewHolder {
   public final VoucherListView listView;
   public final TextViewFont applyButton;
   public final AppCompatImageView checkButton;
   public final AppCompatImageView onlineShopButton;
   public final TextView codeText;
   /**
    * Unlike the view fields, this is mutable, so the holder can be pointed at another voucher.
    */
   public Voucher voucher;

   public VoucherViewHolder(VoucherListView listView, View view) {

      this.listView = listView;
      this.codeText = (TextView)view.findViewById(R.id.voucher_code);
      this.applyButton = (TextViewFont)view.findViewById(R.id.voucher_apply_button);
      this.checkButton = (AppCompatImageView)view.findViewById(R.id.voucher_check_icon);
      this.onlineShopButton = (AppCompatImageView)view.findViewById(R.id.voucher_online_shop_button);
      this.applyButton.setOnClickListener(new VoucherClickListener(this, 0));
      this.checkButton.setOnClickListener(new VoucherClickListener(this, 1));
      this.onlineShopButton.setOnClickListener(new VoucherClickListener(this, 2));
   }
}
