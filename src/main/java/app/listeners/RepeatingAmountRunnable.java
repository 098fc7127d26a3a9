/*
 * Steps a cart amount field once per run and then posts a fresh copy of itself on the same handler
 * 100 ms later, which repeats the step while a long press lasts. Each run first checks the amount
 * view's enabled flag; once that flag is false, the run does nothing and the chain ends.
 */
package app.listeners;

import android.os.Handler;

import eu.galdarex.bgrouplibrary.views.CartAmountButtonView;
import eu.galdarex.bgrouplibrary.views.EditTextSingleTextWatcher;

public final class RepeatingAmountRunnable implements Runnable {
   public final CartAmountButtonView amountButton;
   public final EditTextSingleTextWatcher amountField;
   public final boolean decrement;
   public final Handler handler;

   @Override
   public final void run() {
      CartAmountButtonView button = this.amountButton;
      // Keeps repeating every 100 ms while the long press is active
      if (button.enabled) {
          EditTextSingleTextWatcher field = this.amountField;
          boolean decrement = this.decrement;
          String adjustedAmount = CartAmountButtonView.adjustAmount(field.getText().toString(), decrement);
         // An unchanged result is not written back, so setText does not reset the field or fire
         // its watchers.
         if (!this.amountField.getEditableText().toString().equals(adjustedAmount)) {
            EditTextSingleTextWatcher input = this.amountField;


            input.setText(adjustedAmount);
         }

         field = this.amountField;
         decrement = this.decrement;
         button = this.amountButton;
         Handler handler = this.handler;


         // The next run is posted even when the text did not change, so polling continues until
         // enabled is cleared.
         handler.postDelayed(new RepeatingAmountRunnable(button, field, decrement, handler), 100L);
      }

   }

   public RepeatingAmountRunnable(CartAmountButtonView amountButton, EditTextSingleTextWatcher amountField, boolean decrement, Handler handler) {
      super();
      this.amountButton = amountButton;
      this.amountField = amountField;
      this.decrement = decrement;
      this.handler = handler;
   }
}
