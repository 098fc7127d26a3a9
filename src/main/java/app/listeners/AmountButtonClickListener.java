/*
 * Handles a tap on one of a cart amount view's step buttons. It resets the last-focused id to 0
 * through the view's callback and drops focus from the amount field. It then asks the static
 * adjustAmount helper for the next amount text and writes that text back only when it differs from
 * what the field shows.
 */
package app.listeners;

import android.view.View;

import eu.galdarex.bgrouplibrary.views.CartAmountButtonView;

public final class AmountButtonClickListener implements View.OnClickListener {
   public final int action;
   public final CartAmountButtonView button;

   public AmountButtonClickListener(CartAmountButtonView button, int action) {
      this.action = action;
      this.button = button;
   }

   @Override
   public final void onClick(View v) {
      String newAmount;
      CartAmountButtonView buttonView;
      // Action 0 passes false as adjustAmount's second argument, and any other value passes true,
      // so an action of 1 or -1 both take the default branch.
      switch (this.action) {
         case 0:
            buttonView = this.button;
            buttonView.listener.setLastFocused(0);
            buttonView.amountInput.clearFocus();
            buttonView = this.button;
            newAmount = CartAmountButtonView.adjustAmount(buttonView.amountInput.getText().toString(), false);
            // The comparison skips setText when the text would not change, so the field's text
            // watchers are not fired for an identical value.
            if (!buttonView.amountInput.getEditableText().toString().equals(newAmount)) {
               buttonView.amountInput.setText(newAmount);
            }
            return;
         default:
            buttonView = this.button;
            buttonView.listener.setLastFocused(0);
            buttonView.amountInput.clearFocus();
            buttonView = this.button;
            newAmount = CartAmountButtonView.adjustAmount(buttonView.amountInput.getText().toString(), true);
            if (!buttonView.amountInput.getEditableText().toString().equals(newAmount)) {
               buttonView.amountInput.setText(newAmount);
            }
      }

   }
}
