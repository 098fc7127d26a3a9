/*
 * Implements one Filter that serves three kinds of adapter, chosen by mode: mode 0 republishes a
 * GenderAdapter's whole item list, mode 1 keeps only suggestion items whose type is "productName",
 * and any other mode queries a CursorSuggestionAdapter for a Cursor. Android's Filter runs
 * performFiltering on a worker thread and then passes its FilterResults to publishResults on the
 * UI thread. For each mode the two methods must agree on what results.values holds: a List for
 * modes 0 and 1, and a Cursor or null otherwise. Every branch casts adapter, so it must be set to
 * the matching type before filtering.
 */
package app.ui3;

import android.database.Cursor;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.addresses.adapter.SuggestionAdapter;
import app.addresses.adapter.SuggestionItem;
import androidx.cursoradapter.widget.CursorAdapter;
import search.CursorSuggestionAdapter;

public final class AdapterFilter extends Filter {
   public final int mode;
   public BaseAdapter adapter;

   /**
    * Fixes mode 2, the cursor mode, and leaves adapter null, so the field must be assigned before
    * filter or convertResultToString runs.
    */
   public AdapterFilter() {
      this.mode = 2;
   }

   public AdapterFilter(ArrayAdapter adapter, int mode) {
      this.mode = mode;
      this.adapter = adapter;
   }

   @Override
   public CharSequence convertResultToString(Object resultValue) {
      // Only the cursor mode asks the adapter to turn a selected row into text; other modes use
      // Filter's default conversion.
      switch (this.mode) {
         case 2:
            Cursor cursor = (Cursor)resultValue;
            return ((CursorSuggestionAdapter)this.adapter).convertToString(cursor);
         default:
            return super.convertResultToString(resultValue);
      }
   }

   @Override
   public final Filter.FilterResults performFiltering(CharSequence constraint) {
      switch (this.mode) {
         case 0:
            // The constraint is ignored and every item is returned, so publishing only refreshes
            // the list.
            Filter.FilterResults allResults = new Filter.FilterResults();
            allResults.values = ((GenderAdapter)this.adapter).items;
            allResults.count = ((List)allResults.values).size();
            return allResults;
         case 1:
            ArrayList matches = new ArrayList();
            // The constraint is ignored here too; only each item's type decides, so three items
            // with one of type productName give a count of 1.
            Iterator iterator = ((SuggestionAdapter)this.adapter).items.iterator();

            while(iterator.hasNext()) {
               SuggestionItem item = (SuggestionItem)iterator.next();
               if ("productName".equals(item.suggestion.getType())) {
                  matches.add(item);
               }
            }

            Filter.FilterResults productResults = new Filter.FilterResults();
            productResults.values = matches;
            productResults.count = matches.size();
            return productResults;
         default:
            CursorSuggestionAdapter suggestionAdapter = (CursorSuggestionAdapter)this.adapter;
            String query;
            // A null constraint still runs the query, with an empty string.
            if (constraint == null) {
               query = "";
            } else {
               suggestionAdapter.getClass();
               query = constraint.toString();
            }

            View searchView = suggestionAdapter.searchView;
            Cursor cursor;
            // Only query while the search view is actually shown
            if (searchView.getVisibility() == View.VISIBLE && searchView.getWindowVisibility() == View.VISIBLE) {
               try {
                  cursor = suggestionAdapter.querySuggestions(suggestionAdapter.searchable, query);
                  if (cursor != null) {
                     // Reading the count inside the try means a RuntimeException it throws is
                     // caught below, just like a failed query.
                     cursor.getCount();
                  }
               } catch (RuntimeException e) {
                  // A failed query becomes an empty result with count 0.
                  cursor = null;
               }
            } else {
               cursor = null;
            }

            Filter.FilterResults cursorResults = new Filter.FilterResults();
            if (cursor != null) {
               cursorResults.count = cursor.getCount();
               cursorResults.values = cursor;
            } else {
               cursorResults.count = 0;
               cursorResults.values = null;
            }

            return cursorResults;
      }
   }

   @Override
   public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
      switch (this.mode) {
         // The list already lives in the adapter, so mode 0 only notifies observers.
         case 0:
            ((GenderAdapter)this.adapter).notifyDataSetChanged();
            return;
         case 1:
            SuggestionAdapter suggestions = (SuggestionAdapter)this.adapter;
            // The adapter's contents are replaced by the filtered list, and an empty list leaves
            // it empty.
            suggestions.clear();
            suggestions.addAll((List)results.values);
            suggestions.notifyDataSetChanged();
            return;
         default:
            CursorAdapter holder = (CursorAdapter)this.adapter;
            Cursor current = holder.getCursor();
            Object values = results.values;
            // The cursor is swapped only when a different one arrived; a null result keeps the
            // current cursor on screen.
            if (values != null && values != current) {
               Cursor cursor = (Cursor)values;
               ((CursorSuggestionAdapter)holder).changeCursor(cursor);
            }

      }
   }
}
