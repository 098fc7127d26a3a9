package eu.galdarex.bgrouplibrary.activities.bookmarks;

import pager.PageScrollListener;

public final class BookmarkPageListener extends PageScrollListener {
   public final BookmarkListActivity.ListFragment fragment;

   public BookmarkPageListener(BookmarkListActivity.ListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onPageScrolled(int position, int positionOffset) {
      // Only scrolling on the first page calls k0(0) on the fragment's list; other pages leave it
      // untouched.
      if(position == 0) {
         this.fragment.getList().k0(0);
      }

   }
}
