package eu.galdarex.bgrouplibrary.activities.reorder;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.product.adapter.ProductItem;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.galdarex.bgrouplibrary.fragments.reorder.ReorderProductsFragment;

/** The reorder screen lists the products the customer ordered before, narrowed by the typed text. */
@RunWith(RobolectricTestRunner.class)
public class ReorderProductActivityTest {
    /** The backend answers before the application starts, so the texts it fetches at start are there. */
    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    @Test
    public void listsTheProductsOrderedBeforeAndNarrowsThemByTheTypedText() {
        SignIn.asCustomer();
        ReorderProductActivity activity = Robolectric.buildActivity(ReorderProductActivity.class).setup().get();
        ReorderProductsFragment fragment = (ReorderProductsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        SignIn.await(() -> !fragment.getItems().isEmpty());
        // the seed's orders of the customer hold P1001, P2001 and P3001; P2002 only another customer ordered
        List<String> codes = new ArrayList<>();
        for (Object row : fragment.getItems()) {
            codes.add(((ProductItem) row).product.getCode());
        }
        assertTrue(codes.toString(), codes.containsAll(List.of("P1001", "P2001", "P3001")) && !codes.contains("P2002"));
        fragment.search("P1001");
        SignIn.await(() -> fragment.getItems().size() == 1);
    }
}
