/*
 * Pager adapter that turns a list of tooltip Page entries into TooltipPageFragment instances, one
 * per page, each receiving its title and message through its arguments Bundle.
 */
package eu.galdarex.bgrouplibrary.dialogs;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public final class MultipleAmountTooltipPagerAdapter extends FragmentPagerAdapter {
   
   /**
    * Raw list kept by reference as passed in; each element must be a
    * ScannerMultipleAmountTooltipDialog.Page or getItem throws ClassCastException.
    */
   public final List pages;
   
   public MultipleAmountTooltipPagerAdapter(FragmentManager fragmentManager, List pages) {
      super(fragmentManager, 1);
      this.pages = pages;
   }
   
   @Override
   public final int getCount() {
      return this.pages.size();
   }
   
   @Override
   public final Fragment getItem(int position) {
      ScannerMultipleAmountTooltipDialog.Page data = (ScannerMultipleAmountTooltipDialog.Page)this.pages.get(position);
      Bundle args = new Bundle();
      // A fresh fragment is built on every call, and the page data reaches it only through the
      // arguments under the "title" and "message" keys.
      Fragment fragment = new ScannerMultipleAmountTooltipDialog.TooltipPageFragment();
      String title = data.getTitle();
      args.putString("title", title);
      args.putString("message", data.getMessage());
      fragment.setArguments(args);
      return fragment;
   }
}
