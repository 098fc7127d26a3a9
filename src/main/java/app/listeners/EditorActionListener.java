/*
 * Reacts to keyboard editor actions for three kinds of view. For kind 0 (a cart amount), Done
 * drops focus and reports a changed amount to the view's callback. For kind 1 (a comment input),
 * Done toggles the keyboard, clears focus and saves the comment. Any other kind resubmits a
 * SearchView's current query on every action.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.common.ViewUtils;

import eu.galdarex.bgrouplibrary.views.CartAmountButtonView;
import eu.galdarex.bgrouplibrary.views.CartCommentInput;

public final class EditorActionListener implements TextView.OnEditorActionListener {
   public final int kind;
   public final View view;

   public EditorActionListener(View view, int kind) {
      this.kind = kind;
      this.view = view;

   }

   @Override
   public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      boolean handled;
      switch (kind) {
          case 0:
            // Other actions are left to default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
               View targetView = this.view;

               CartAmountButtonView amountView = (CartAmountButtonView)targetView;
               if (amountView.listener != null) {
                  amountView.listener.setLastFocused(0);
               }
               v.clearFocus();

               // Only when amountChanged reports true is the field's value copied into amount and
               // sent to setAmount; otherwise Done reports nothing.
               if (amountView.amountChanged(amountView.amount)) {
                  amountView.amount = amountView.getAmount();
                  CartCallback listener = amountView.listener;
                  if (listener != null) {
                     listener.setAmount(amountView.getAmount());
                  }
               }

             }

            // Always false, even after Done, so the platform's default handling of the action
            // still runs.
            return false;
          case 1:
              if (actionId == EditorInfo.IME_ACTION_DONE) {
                  View targetView = this.view;
                  CartCommentInput commentInput = (CartCommentInput)targetView;
                  ViewUtils.toggleKeyboard(commentInput.getContext());
                  commentInput.clearFocus();
                  // The input is passed as both of the first two arguments, together with the
                  // entry it is bound to.
                  CartCommentInput.saveComment(commentInput, commentInput, commentInput.entry);
                 handled = true;
              } else {
                 handled = false;
              }


            // True only for Done, which marks the action as consumed.
            return handled;
          default:
            ((SearchView)this.view).setQuery(((SearchView)this.view).getQuery(), true);
            return true;

      }
   }

}
