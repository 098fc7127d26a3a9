package eu.galdarex.bgrouplibrary.fragments;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.common.MainApplication;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 12: signing in fetches the user's cost centre management, and the settings' cost centre section shows its cost centres. */
@RunWith(RobolectricTestRunner.class)
public class CostCentersJobTest {
    @Test
    public void settingsSectionShowsTheCostCentresOfTheSignedInUser() {
        SignIn.asCustomer();
        SignIn.await(() -> MainApplication.restClient.costCenterLiveData.getValue() != null);

        FragmentActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SettingsCostCenterManagementFragment()).commitNow();

        SignIn.await(() -> JobTests.texts(activity.getWindow().getDecorView()).contains("Montage"));
    }
}
