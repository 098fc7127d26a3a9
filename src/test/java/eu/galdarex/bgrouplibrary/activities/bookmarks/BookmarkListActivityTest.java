package eu.galdarex.bgrouplibrary.activities.bookmarks;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

@RunWith(RobolectricTestRunner.class)
public class BookmarkListActivityTest {
    @Test
    public void listsOwnBookmarksAndCreatesOne() {
        SignIn.asCustomer();
        BookmarkListActivity activity = Robolectric.buildActivity(BookmarkListActivity.class).setup().get();
        BookmarkListActivity.ListFragment own = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BookmarkListActivity.ListFragment && ((BookmarkListActivity.ListFragment) f).type().name().equals("USER")) {
                own = (BookmarkListActivity.ListFragment) f;
            }
        }
        BookmarkListActivity.ListFragment list = own;
        SignIn.await(() -> list.getAdapter().getItemCount() >= 2);
        int before = list.getAdapter().getItemCount();
        list.createBookmark("Baustelle Nord");
        SignIn.await(() -> list.getAdapter().getItemCount() == before + 1);
    }
}
