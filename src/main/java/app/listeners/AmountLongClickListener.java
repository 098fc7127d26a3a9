/*
 * Starts a repeating amount step on a long press. It sets the amount view's enabled flag and posts
 * a RepeatingAmountRunnable on the view's handler after 100 ms; that runnable keeps stepping the
 * amount while the flag stays true. Action 0 passes false as the step flag and any other action
 * passes true.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;

import eu.galdarex.bgrouplibrary.views.CartAmountButtonView;

public final class AmountLongClickListener implements View.OnLongClickListener {
   public final int action;
   public final CartAmountButtonView button;

   public AmountLongClickListener(CartAmountButtonView button, int action) {
      this.action = action;
      this.button = button;
   }

   @Override
   public final boolean onLongClick(View v) {
      CartAmountButtonView buttonView;
      boolean handled;
      boolean decrement;
      Handler handler;
      switch (this.action) {
         case 0:
            buttonView = this.button;
            handled = false;
            decrement = false;
            buttonView.listener.setLastFocused(0);
            buttonView.amountInput.clearFocus();
            // The flag must be true before posting, because the runnable stops as soon as it finds
            // it false; nothing here clears it again.
            buttonView.enabled = true;
            handler = buttonView.handler;
            handler.postDelayed(new RepeatingAmountRunnable(buttonView, buttonView.amountInput, decrement, handler), 100L);
            // Returning false leaves the long press unconsumed, so the view can still deliver its
            // click listener when the press is released.
            return handled;
         default:
            buttonView = this.button;
            handled = false;
            buttonView.amountInput.clearFocus();
            buttonView.listener.setLastFocused(0);
            buttonView.enabled = true;
            handler = buttonView.handler;
            handler.postDelayed(new RepeatingAmountRunnable(buttonView, buttonView.amountInput, true, handler), 100L);
            return handled;
      }

   }
}
