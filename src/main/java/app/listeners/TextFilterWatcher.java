/*
 * Text watcher whose constructor fixes the mode and how target and view are cast. Mode 0 restyles
 * a BgroupEditText's typeface according to whether it is empty. Mode 1 sends each change to a
 * filter fragment's name filter and updates the search field's clear button. Only onTextChanged
 * does work; the before and after callbacks and the private helpers are empty.
 */
package app.listeners;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import eu.galdarex.bgrouplibrary.fragments.filter.FilterFragment;
import eu.galdarex.bgrouplibrary.views.BgroupEditText;

import filter.SearchViewHolder;

public final class TextFilterWatcher implements TextWatcher {
   /**
    * 0 when built with an edit text and typeface, 1 when built with a filter fragment and view
    * holder.
    */
   public final int mode;
   public final Object target;
   public final Object view;

   public TextFilterWatcher(BgroupEditText editText, Typeface typeface) {
      this.mode = 0;
      this.view = editText;
      this.target = typeface;
   }

   public TextFilterWatcher(FilterFragment fragment, SearchViewHolder viewHolder) {
      this.mode = 1;
      this.target = fragment;
      this.view = viewHolder;
   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
      int mode = this.mode;
   }

   private final void beforeChange(Editable s) {
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count) {
      switch (this.mode) {
         case 0:
            // Empty text is set in italic, any other text in the normal style.
            if (s.length() == 0) {
               ((BgroupEditText)this.view).setTypeface((Typeface)this.target, Typeface.ITALIC);
            } else {
               ((BgroupEditText)this.view).setTypeface((Typeface)this.target, Typeface.NORMAL);
            }

            return;
         default:
            // A null sequence reaches onNameFilter as null, not as empty text.
            String text = s != null ? s.toString() : null;
            ((FilterFragment)this.target).onNameFilter(text);
            View clearButton = ((SearchViewHolder)this.view).clearButton;
            int visibility;
            // The clear button is VISIBLE only for non-empty text and GONE otherwise.
            if (s != null && s.toString().length() > 0) {
               visibility = View.VISIBLE;
            } else {
               // GONE, unlike INVISIBLE, also frees the button's layout space.
               visibility = View.GONE;
            }
            clearButton.setVisibility(visibility);
      }

   }

   private final void changed(int start, int before, int count, CharSequence s) {
   }

   private final void changedWithCount(int start, int before, int count, CharSequence s) {
   }

   @Override
   public final void afterTextChanged(Editable s) {
      int mode = this.mode;
   }

   private final void afterChange(Editable s) {
   }
}
