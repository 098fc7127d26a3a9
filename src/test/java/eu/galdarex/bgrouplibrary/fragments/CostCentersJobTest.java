package eu.galdarex.bgrouplibrary.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.common.MainApplication;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity;
import eu.galdarex.bgrouplibrary.activities.CheckoutActivityTest;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Signing in fetches the user's cost centre management, and the settings' cost centre section shows its cost centres. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CostCentersJobTest {
    /** The backend answers before the application starts, so the texts it fetches at start are there. */
    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    @Test
    public void settingsSectionShowsTheCostCentresOfTheSignedInUser() {
        SignIn.asCustomer();
        SignIn.await(() -> MainApplication.restClient.costCenterLiveData.getValue() != null);

        FragmentActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SettingsCostCenterManagementFragment()).commitNow();

        SignIn.await(() -> JobTests.texts(activity.getWindow().getDecorView()).contains("Montage"));
    }

    /** A tap on a row's cost centre opens its editor; the cost centre picked there is saved and the row names it. */
    @Test
    public void aCostCentrePickedForOneRowIsSavedAndShownByName() {
        CheckoutActivity checkout = CheckoutActivityTest.openCart("P3001", 1);
        View root = checkout.getWindow().getDecorView();
        View row = rowOf(root, "Bremsenreiniger 500 ml");
        row.findViewById(R.id.cart_progress_container).performClick();
        SignIn.await(() -> checkout.findViewById(2131428233) != null);
        AppCompatSpinner costCentres = checkout.findViewById(2131428233);
        SignIn.await(() -> costCentres.getCount() == 2);
        costCentres.setSelection(1);
        View save = checkout.findViewById(R.id.bgroup_fragment_cost_center_save);
        SignIn.await(save::isEnabled);
        save.performClick();
        SignIn.await(() -> JobTests.texts(rowOf(checkout.getWindow().getDecorView(), "Bremsenreiniger 500 ml")).contains("Wartung"));
    }

    /** The menu's bulk edit lists the cart's rows under their cost centres, each with its select-all action. */
    @Test
    public void theBulkEditListsTheCostCentresAndTheCartsRows() {
        CheckoutActivity checkout = CheckoutActivityTest.openCart("P3001", 1);
        shadowOf(checkout).clickMenuItem(R.id.chkCostCenter);
        SignIn.await(() -> {
            String shown = JobTests.texts(checkout.getWindow().getDecorView());
            return shown.contains("Alle auswählen") && shown.contains("VE 1 Stück");
        });
    }

    private static View rowOf(View root, String name) {
        View row = JobTests.viewWithText(root, name);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
