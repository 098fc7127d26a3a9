package eu.galdarex.bgrouplibrary.activities.reorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.galdarex.bgrouplibrary.fragments.reorder.ReorderProductsFragment;

@RunWith(RobolectricTestRunner.class)
public class ReorderProductActivityTest {
    @Test
    public void showsTheProductsFoundForTheTypedText() {
        SignIn.asCustomer();
        ReorderProductActivity activity = Robolectric.buildActivity(ReorderProductActivity.class).setup().get();
        ReorderProductsFragment fragment = (ReorderProductsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        SignIn.await(() -> !fragment.getItems().isEmpty());
        fragment.search("P1001");
        SignIn.await(() -> fragment.getItems().size() == 1);
    }
}
