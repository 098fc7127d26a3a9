package eu.galdarex.bgrouplibrary.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import api.ApiResult;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity;
import eu.galdarex.bgrouplibrary.activities.CheckoutActivityTest;
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity;
import eu.galdarex.bgrouplibrary.data.order.CartModification;
import eu.galdarex.bgrouplibrary.data.order.CartModificationList;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.galdarex.bgrouplibrary.tools.AbstractCartEntryController;
import eu.galdarex.bgrouplibrary.tools.CartEntryCallbackController;
import eu.galdarex.bgrouplibrary.tools.CartOperations;
import eu.galdarex.bgrouplibrary.views.CartAmountButtonView;
import eu.galdarex.bgrouplibrary.views.QuickArticleAddView;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;

/** A product added with its quantity lands in the backend's cart as one entry of that quantity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
// the signed-in product page first: the anonymous add leaves a session that a later sign-in does not replace
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AddToCartJobTest {
    /** The backend answers before the application starts, so the texts it fetches at start are there. */
    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    @Test
    public void addedProductComesBackAsTheCartsEntry() throws Exception {
        backend.Backend.start();
        Product product = new Product();
        product.setCode("P1001");
        MutableLiveData result = OrderRepository.getInstance(RuntimeEnvironment.getApplication()).addProduct(product, 3, null, "productPage");
        for (int i = 0; i < 400 && result.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        CartModification modification = (CartModification) ((DataResult) result.getValue()).data;
        assertNotNull(modification);
        assertEquals(Long.valueOf(3), modification.getQuantityAdded());
        assertEquals("P1001", modification.getEntry().getProduct().getCode());
    }

    /** A cart edit answered with no body, or with no modification list, reports success and refreshes the cart. */
    @Test
    public void cartEditsAnsweredWithoutModificationsSucceed() {
        CartOperations operations = new CartOperations(RuntimeEnvironment.getApplication(), null);
        int[] refreshes = {0};
        operations.listener = () -> refreshes[0]++;
        for (Object body : new Object[] {null, new CartModificationList()}) {
            MutableLiveData result = new MutableLiveData();
            new CartEntryCallbackController(operations, result, 2).onResponse(ApiResult.create(body, false));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(((AbstractCartEntryController.Callback) result.getValue()).isSuccess());
        }
        assertEquals(2, refreshes[0]);
    }

    /** A product without variants: its own material is the unit, + sets the amount, a typed 0 falls back to what the field shows, the button adds it and the popup shows. */
    @Test
    public void aProductPagesButtonAddsTheChosenAmountAndShowsThePopup() {
        SignIn.asCustomer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("PRODUCT_CODE", "P1002");
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        SignIn.await(() -> activity.zeroLiveData.getValue() != null);
        assertEquals("100102", activity.zeroLiveData.getValue().getCode());

        CartAmountButtonView amount = activity.findViewById(2131427453);
        amount.findViewById(2131428012).performClick();
        SignIn.await(() -> Long.valueOf(2).equals(activity.firstLiveData.getValue()));
        amount.amountInput.requestFocus();
        amount.amountInput.setText("0");
        amount.amountInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("1", amount.amountInput.getText().toString());
        SignIn.await(() -> Long.valueOf(1).equals(activity.firstLiveData.getValue()));
        ((SimpleProgressButton) activity.findViewById(R.id.fragment_product_add_to_cart_button)).button.performClick();

        SignIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String shown = JobTests.texts(popup.getContentView());
        assertTrue(shown, shown.contains("Spanplattenschraube 5x60") && shown.contains("Menge: 1"));
    }

    /** The cart's labelled quick add of an article that the shop does not know shows the shop's message and keeps the typed number. */
    @Test
    public void anUnknownQuickAddArticleShowsAMessage() {
        CheckoutActivity checkout = CheckoutActivityTest.openCart("P1001", 1);
        QuickArticleAddView quickAdd = (QuickArticleAddView) JobTests.find(checkout.getWindow().getDecorView(), v -> v instanceof QuickArticleAddView);
        assertEquals("Übernehmen", ((SimpleProgressButton) quickAdd.binding.first).button.getText().toString());
        ((TextView) quickAdd.binding.second).setText("999999");
        ((SimpleProgressButton) quickAdd.binding.first).button.performClick();
        SignIn.await(() -> ShadowDialog.getLatestDialog() != null
                && JobTests.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("999999"));
        assertEquals("999999", ((TextView) quickAdd.binding.second).getText().toString());
    }
}
