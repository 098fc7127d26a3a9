/*
 * Page-change listener for a ViewPager whose behaviour is chosen by pageMode. Mode 0 stores the
 * selected page on a PagerHost, and any other mode drives a BookmarkListActivity. Scroll callbacks
 * do nothing in either mode.
 */
package app.ui2;

import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkListActivity;

public final class BookmarkPageListener implements ViewPager.OnPageChangeListener {
    public final int pageMode;
    public final KeyEvent.Callback target;

    public BookmarkPageListener(KeyEvent.Callback callback, int i) {
        this.pageMode = i;
        this.target = callback;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        switch (this.pageMode) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPageScrolled(int i, float f, int offsetPixels) {
        switch (this.pageMode) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPageSelected(int i) {
        // target must match the mode, a PagerHost for 0 and a BookmarkListActivity otherwise, or
        // the cast throws ClassCastException.
        switch (this.pageMode) {
            case 0:
                ((PagerHost) this.target).selectedPage = Integer.valueOf(i);
                return;
            default:
                BookmarkListActivity bookmarkListActivity = (BookmarkListActivity) this.target;
                // Moving to page 1 cancels an active selection, and other pages keep it.
                if (i == 1 && bookmarkListActivity.inSelectionMode) {
                    bookmarkListActivity.exitSelectionMode();
                }
                // static read kept from the original; the value is not used
                int unused = BookmarkListActivity.unusedZero;
                // Runs on every selection in this mode, after any exit from selection mode.
                bookmarkListActivity.updateSelectItemVisibility();
                return;
        }
    }
}
