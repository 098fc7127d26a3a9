package eu.galdarex.bgrouplibrary.activities.bookmarks;

import androidx.recyclerview.widget.RecyclerView;

public final class BookmarkPageListener extends RecyclerView.AdapterDataObserver {
   public final BookmarkListActivity.ListFragment fragment;

   public BookmarkPageListener(BookmarkListActivity.ListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onItemRangeInserted(int position, int positionOffset) {
      // Only rows inserted at the top scroll the fragment's list back to its first row; inserts
      // further down leave it untouched.
      if(position == 0) {
         this.fragment.getList().scrollToPosition(0);
      }

   }
}
