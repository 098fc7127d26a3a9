/*
 * Handles focus changes of a cart comment input. Losing focus schedules one save of the comment on
 * a fresh Timer after 500 ms. Gaining focus reports the focused view's id through the comment
 * listener's entry listener. Any other kind does nothing.
 */
package app.listeners;

import android.view.View;

import app.cart.banner.EntryChangeListener;
import widgets.CommentListener;

import eu.galdarex.bgrouplibrary.data.order.OrderEntry;
import eu.galdarex.bgrouplibrary.views.BgroupEditText;
import eu.galdarex.bgrouplibrary.views.CartCommentInput;

import java.util.Timer;
import java.util.TimerTask;

/**
 * kind 0 serves a cart comment input.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
   public final int kind;
   public final View view;

   @Override
   public final void onFocusChange(View v, boolean hasFocus) {
      switch (this.kind) {
         case 0:
            if (!hasFocus) {
               View targetView = this.view;


               CartCommentInput commentInput = (CartCommentInput)targetView;



                // The view losing focus must be a BgroupEditText, or this cast fails.
                BgroupEditText editText = (BgroupEditText)v;


               // Each focus loss creates its own Timer and background thread, and the wrapper's
               // finally cancels that Timer so the thread ends after the single run, even if
               // saving throws.
               final Timer timer = new Timer();
                // The entry is read now, so the delayed save uses the entry bound when focus was
                // lost.
                OrderEntry entry = commentInput.entry;





                // Saves the comment shortly after the input loses focus
                final TimerTask saveTask = new CartCommentTask(commentInput, editText, entry);
                timer.schedule(new TimerTask() {
                   @Override
                   public void run() {
                      try {
                         saveTask.run();
                      } finally {
                         timer.cancel();
                      }
                   }
                }, 500L);
            } else {
               View targetView = this.view;
               CartCommentInput commentInput = (CartCommentInput)targetView;
               CommentListener commentListener = commentInput.commentListener;
               if (commentListener != null) {
                  // The id of the view that gained focus is reported, which may differ from the
                  // comment input itself.
                  int id = v.getId();
                  ((EntryChangeListener)commentListener).entryListener.setLastFocused(id);
               }
            }

            return;
        default:
            // AppCompat SearchView's own focus forwarding, merged in as the other kinds, is in
            // LibraryFocusChangeListener.
            return;
      }

   }

   public FocusChangeListener(View view, int kind) {
      this.kind = kind;
      this.view = view;

   }
}
