/*
 * Routes a click to one of three EquivalentProductDialog handlers, chosen by the index fixed at
 * construction.
 */
package eu.galdarex.bgrouplibrary.dialogs;

import android.view.View;

public final class EquivalentProductClickListener implements View.OnClickListener {
   
   public final int index;
   public final EquivalentProductDialog dialog;
   
   public EquivalentProductClickListener(EquivalentProductDialog dialog, int index) {
      this.index = index;
      this.dialog = dialog;
   }
   
   @Override
   public final void onClick(View v) {
      // 0 calls onCloseClicked, 1 calls onAddToCartClicked, and any other value, say 2 or -1,
      // calls onProductDetailsClicked.
      switch (this.index) {
      case 0:
         this.dialog.onCloseClicked(v);
         break;
      case 1:
         this.dialog.onAddToCartClicked(v);
         break;
      default:
         this.dialog.onProductDetailsClicked(v);
      }
   }
}
