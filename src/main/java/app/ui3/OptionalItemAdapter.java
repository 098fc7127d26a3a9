/*
 * Keeps a list of domain objects beside the string labels that the ArrayAdapter shows, optionally
 * led by a localized "all" row. setItems rebuilds both lists together. indexOfItem and getItemAt
 * convert between adapter positions and list indexes, shifting by one when the "all" row is
 * present.
 */
package app.ui3;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

public abstract class OptionalItemAdapter extends ArrayAdapter {
   public boolean includeAll;
   public final ArrayList items = new ArrayList();

   public OptionalItemAdapter(Context context, boolean includeAll) {
      super(context, R.layout.item_optional_item);
      this.includeAll = includeAll;
   }

   /**
    * A found index is moved up by one when the "all" row is shown, so the item at index 2 sits at
    * position 3; -1 for a missing item comes back unchanged.
    */
   public final int indexOfItem(Object item) {
      int index = this.items.indexOf(item);
      return index >= 0 && this.includeAll ? index + 1 : index;
   }

   public final Object getItemAt(int position) {
      // The "all" entry occupies the first position when enabled
      if (this.includeAll) {
         --position;
      }

      ArrayList list = this.items;
      if (list.size() == 0) {
         return null;
      } else {
         // Positions outside the list return null, including position 0 with the "all" row, which
         // becomes -1.
         return position >= 0 && position < list.size() ? list.get(position) : null;
      }
   }

   public String toLabel(Object item) {
      return item.toString();
   }

   public final void setItems(AbstractCollection items) {
      this.clear();
      this.items.clear();
      this.items.addAll(items);
      if (this.includeAll) {
         this.add(LocalizationManager.localize("product_documents_all_category_title").toString());
      }

      Iterator iterator = items.iterator();

      while(iterator.hasNext()) {
         this.add(this.toLabel(iterator.next()));
      }

   }
}
