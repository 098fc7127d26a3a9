/*
 * Handles the back key for cart inputs. Only a key-down of back clears focus, hides or toggles the
 * keyboard and resets the last-focused id to 0, and that press is consumed; every other key or
 * action is left unhandled. Kind 0 serves a CartAmountButtonView and hides the keyboard for the
 * key's view. Other kinds serve a CartCommentInput and reach the callback through its comment
 * listener.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.cart.banner.EntryChangeListener;
import widgets.CommentListener;
import app.common.ViewUtils;

import eu.galdarex.bgrouplibrary.views.CartAmountButtonView;
import eu.galdarex.bgrouplibrary.views.CartCommentInput;

public final class KeyActionListener implements View.OnKeyListener {
   public final int kind;
   public final View view;

   public KeyActionListener(View view, int kind) {
      this.kind = kind;
      this.view = view;
   }

   @Override
   public final boolean onKey(View v, int keyCode, KeyEvent event) {
      boolean handled;
      switch (this.kind) {
         case 0:
            // Reacts only to the back key going down, so the key release does not repeat
            // the work.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
               v.clearFocus();
               ViewUtils.hideKeyboardFor(v);
               ((CartAmountButtonView)this.view).listener.setLastFocused(0);
               handled = true;
            } else {
               handled = false;
            }

            return handled;
        default:
            boolean commentHandled;
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
               v.clearFocus();
               CartCommentInput commentInput = (CartCommentInput)this.view;

               ViewUtils.toggleKeyboard(commentInput.getContext());
               CommentListener commentListener = commentInput.commentListener;
               // Without a comment listener, the key is still consumed; only the focus report is
               // skipped.
               if (commentListener != null) {
                  ((EntryChangeListener)commentListener).entryListener.setLastFocused(0);

               }
               commentHandled = true;
            } else {
               commentHandled = false;
            }


            return commentHandled;
      }
   }


}
