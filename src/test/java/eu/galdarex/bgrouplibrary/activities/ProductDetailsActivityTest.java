package eu.galdarex.bgrouplibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.galdarex.bgrouplibrary.views.BulletView;
import sharing.ShareTextBuilder;

/** A product opened by its code is loaded from the backend with its article number, price and documents and shown; a tap on its image opens the zoom; its shared link opens the product page, and a link to an unknown article says so. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ProductDetailsActivityTest {
    @BeforeClass
    public static void startBackend() {
        // the texts are fetched when the application starts
        backend.Backend.start();
    }

    private static ProductDetailsActivity open(String code) {
        SignIn.asCustomer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("PRODUCT_CODE", code);
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        SignIn.await(() -> activity.productLiveData.getValue() != null);
        return activity;
    }

    /** The texts that the screen shows, blank ones left out. */
    private static String shown(View root) {
        return JobTests.texts(root).replaceAll("\n+", "\n");
    }

    @Test
    public void loadsTheProductOpenedByCode() {
        ProductDetailsActivity activity = open("P1001");
        assertEquals("100101", activity.productLiveData.getValue().getArticleId());
        View root = activity.getWindow().getDecorView();
        assertTrue(JobTests.await(() -> shown(root).contains("Holzschraube 4x40 Senkkopf (200 Stück)\nHolzschraube 4x40 Senkkopf (200 Stück)\n100101\n12,90 €")));
        // the data sheet of the seed is listed among the product's documents
        assertTrue(JobTests.await(() -> shown(root).contains("Datenblatt\nDatenblatt\nDeutsch (Deutschland)")));

        // the icon row keeps the layout's wrap_content height
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, activity.findViewById(R.id.product_icon_container).getLayoutParams().height);
        // tapping the product's image opens the zoom screen, whose pager holds the product's image
        JobTests.layOut(root);
        ((ViewGroup) activity.findViewById(R.id.slider_view_pager)).getChildAt(0).performClick();
        ProductZoomActivity zoom = Robolectric.buildActivity(ProductZoomActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ViewPager) zoom.findViewById(R.id.pager)).getAdapter().getCount());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(new ShareTextBuilder("100101", "P1001", 6).build()));
        assertEquals(ProductDetailsActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    /** A characteristic that ends in a link shows its words, then the link once, even when the link's text holds brackets. */
    @Test
    public void aTrailingLinkOfACharacteristicIsShownOnce() {
        ProductDetailsActivity activity = open("P1001");
        BulletView characteristics = activity.findViewById(R.id.characteristics_view);
        assertTrue(JobTests.await(characteristics::isShown));
        characteristics.setBulletList(Collections.singletonList("Maße siehe <a href=\"https://example.com/p1001.pdf\">Datenblatt (PDF)</a>"));
        assertEquals("•\nMaße siehe\nDatenblatt (PDF)\n", JobTests.texts(characteristics));
    }

    /** A link to an article that the backend does not know shows the backend's message. */
    @Test
    public void aLinkToAnUnknownArticleShowsTheBackendsMessage() {
        SignIn.asCustomer();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(new ShareTextBuilder("999999", null, 6).build()))
                .setClass(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
        View root = Robolectric.buildActivity(ProductDetailsActivity.class, link).setup().get().getWindow().getDecorView();
        assertTrue(JobTests.await(() -> shown(root).contains("Product with code '999999' not found.")));
    }

    /** A product with environment labels names each one on its page, once the company of the first start is loaded (its CCPA setting shows the texts). */
    @Test
    public void aProductsEnvironmentLabelsAreNamed() {
        assertTrue(JobTests.firstStartInGermany());
        View root = open("P2002").getWindow().getDecorView();
        assertTrue(shown(root), JobTests.await(() -> shown(root).contains("18,40 €\n(netto)\n = Klimaschutz\n**\n = Umweltschutz\n")));
        assertTrue(shown(root), shown(root).contains("\nUmweltvorteile\n"));
    }

    /** The base product's variant option carries its sales units: each is offered, with the stock. */
    @Test
    public void aProductWithTwoSalesUnitsOffersBothAndItsStock() {
        View root = open("P3001").getWindow().getDecorView();
        assertTrue(JobTests.await(() -> {
            JobTests.layOut(root);
            return shown(root).contains("Verpackungseinheit (Stück)\n1\n12\n");
        }));
        // the article number is the chosen unit's
        assertTrue(shown(root), shown(root).contains("Bremsenreiniger 500 ml\n300101\n"));
        assertTrue(shown(root), shown(root).contains("Lieferbarkeit:\nauf Lager"));
        assertFalse(shown(root), shown(root).contains("\nnull\n"));
        // the recommendations list each product of its categories once, with its price
        assertTrue(JobTests.await(() -> {
            JobTests.layOut(root);
            return shown(root).contains("Empfehlungen\nBremsenreiniger 500 ml\n4,95 €\nnetto\nBremsenreiniger 500 ml (Karton, 12 Stück)\n57,00 €\nnetto\n");
        }));
    }
}
