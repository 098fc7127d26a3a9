/*
 * Serves a two-page bookmark pager. Page 0 holds a list fragment for USER bookmarks and page 1 one
 * for SHARED bookmarks, each made by BookmarkListFragmentFactory. Page titles come from
 * LocalizationManager using the keys for the user and shared tabs.
 */
package eu.galdarex.bgrouplibrary.activities.bookmarks;

import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import app.dispatch.ViewStringHelpers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkType;

public final class BookmarkPagerAdapter extends FragmentPagerAdapter {
   @Override
   public final int getCount() {
      // The count is fixed at two, and getPageTitle and getItem branch only on positions 0 and 1,
      // so adding a page means adding a branch to both methods.
      return 2;
   }

   @Override
   public final CharSequence getPageTitle(int position) {
      CharSequence title;
      if (position != 0) {
         if (position != 1) {
            // Any position other than 0 or 1 gets an empty title rather than an exception.
            title = "";
         } else {
            title = LocalizationManager.localize("bookmarks_title_shared").toString();
         }
      } else {
         title = LocalizationManager.localize("bookmarks_title_user").toString();
      }

      return title;
   }

   @Override
   public final Fragment getItem(int position) {
      BookmarkListActivity.ListFragment fragment;
      if (position != 0) {
         if (position != 1) {
            // Any position other than 0 or 1 falls back to a USER bookmark fragment, the same as
            // page 0.
            BookmarkType bookmarkType = BookmarkType.USER;
            fragment = BookmarkListFragmentFactory.newInstance(bookmarkType);
         } else {
            BookmarkType bookmarkType = BookmarkType.SHARED;
            fragment = BookmarkListFragmentFactory.newInstance(bookmarkType);
         }
      } else {
         BookmarkType bookmarkType = BookmarkType.USER;
         fragment = BookmarkListFragmentFactory.newInstance(bookmarkType);
      }

      return fragment;
   }

   public BookmarkPagerAdapter(FragmentManager fm, int behavior) {
      super(fm, behavior);
   }
}
