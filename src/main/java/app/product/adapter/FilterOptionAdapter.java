/*
 * Spinner adapter for filter options. The closed spinner shows a label or an icon for each option,
 * and the drop-down list hides inactive options. Rows are inflated from the public resource field.
 * Each row reuses a FilterItemHolder stored in its view tag, so view lookups run once per inflated
 * view.
 */
package app.product.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import eu.galdarex.bgrouplibrary.R;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import eu.galdarex.bgrouplibrary.data.product.FilterOption;

import androidx.core.content.ContextCompat;

import app.view.util.ViewHelpers;

public final class FilterOptionAdapter extends ArrayAdapter<FilterOption> {
   /**
    * Layout that getView inflates. It starts at 0 and the constructor does not set it, so it must
    * be assigned before the first row is drawn.
    */
   public int resource;

   /**
    * No drop-down theme is kept: the getter returns null and the setter ignores its argument.
    */
   @Override
   public Resources.Theme getDropDownViewTheme() {
      return null;
   }

   @Override
   public void setDropDownViewTheme(Resources.Theme theme) {
   }

   @Override
   public View getDropDownView(int position, View convertView, ViewGroup parent) {
      FilterOption item = this.getItem(position);
      // An inactive option becomes a new TextView with zero height and GONE visibility, so it
      // takes no room in the list. Null items and active options get the default drop-down row.
      if(item != null && !item.isActive()) {
         TextView dropdownView = new TextView(this.getContext());
         dropdownView.setVisibility(View.GONE);
         dropdownView.setHeight(0);
         return dropdownView;
      } else {
         // Passing null makes the superclass build a new row instead of reusing convertView, which
         // could be the zero-height placeholder.
         return super.getDropDownView(position, null, parent);
      }
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      FilterItemHolder holder;
      // On first use a row is inflated and tagged with a holder. Recycled rows read that holder
      // back from the tag.
      if (convertView == null) {
         convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
         holder = new FilterItemHolder();
         holder.label = convertView.findViewById(R.id.optionText);
         holder.icon = convertView.findViewById(R.id.optionIcon);
         convertView.setTag(holder);
      } else {
         holder = (FilterItemHolder) convertView.getTag();
      }

      FilterOption filterOption = getItem(position);
      if (filterOption != null) {
         holder.label.setText(filterOption.getLabel());
         // The index is parsed as an integer, so a non-numeric index throws NumberFormatException.
         // Any index of 0 or above, such as "2", shows the label alone in the regular price color.
         if (Integer.parseInt(filterOption.getIndex()) > Integer.parseInt("-1")) {
            holder.label.setTextColor(ContextCompat.getColor(getContext(), R.color.productPriceRegular));
            ViewHelpers.setVisibleOrGone(holder.label, true);
            ViewHelpers.setVisibleOrGone(holder.icon, false);
         } else {
            holder.label.setTextColor(ContextCompat.getColor(getContext(), R.color.WINAllIconPrimaryInActive));
            ViewHelpers.setVisibleOrGone(holder.label, !filterOption.isShowArrow());
            ViewHelpers.setVisibleOrGone(holder.icon, filterOption.isShowArrow());
         }
      }

      return convertView;
   }

   /**
    * Passes resource to the superclass only; the resource field above stays unset.
    */
   public FilterOptionAdapter(Context context, int resource) {
      super(context, resource);
   }
}
