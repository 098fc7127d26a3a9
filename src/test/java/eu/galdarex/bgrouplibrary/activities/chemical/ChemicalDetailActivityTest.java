/*
 * Signs in as a customer, builds the chemical detail screen from an intent naming the product
 * code, article key, title and article number, and polls the screen's texts until both the hazard
 * statement and the safety data sheet entry appear.
 */
package eu.galdarex.bgrouplibrary.activities.chemical;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

/** A chemical opened by its article number shows its hazard statements and its safety data sheet from the backend. */
@RunWith(RobolectricTestRunner.class)
public class ChemicalDetailActivityTest {
    @Test
    public void showsTheChemicalsHazardsAndDocuments() {
        SignIn.asCustomer();
        ChemicalDetailActivity activity = Robolectric.buildActivity(ChemicalDetailActivity.class,
                ChemicalDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), "P3001", "300101[CM]", "Bremsenreiniger 500 ml", "300101")).setup().get();
        View root = activity.getWindow().getDecorView();
        // Java evaluates arguments left to right, so the failure message is the screen's text from
        // before the wait.
        assertTrue(JobTests.texts(root), JobTests.await(() -> JobTests.texts(root).contains("Extrem entzündbares Aerosol.") && JobTests.texts(root).contains("Sicherheitsdatenblatt")));
    }
}
