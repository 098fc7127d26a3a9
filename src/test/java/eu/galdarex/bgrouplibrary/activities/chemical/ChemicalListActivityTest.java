package eu.galdarex.bgrouplibrary.activities.chemical;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.galdarex.bgrouplibrary.fragments.chemical.ChemicalListFragment;
import eu.galdarex.bgrouplibrary.fragments.chemical.SingleProductListFragment;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

@RunWith(RobolectricTestRunner.class)
public class ChemicalListActivityTest {
    @Test
    public void listsTheCustomersChemicals() {
        SignIn.asCustomer();
        ChemicalListActivity activity = Robolectric.buildActivity(ChemicalListActivity.class).setup().get();
        SignIn.await(() -> firstPage(activity) != null && firstPage(activity).getAdapter().getItemCount() > 0);
    }

    private static SingleProductListFragment firstPage(ChemicalListActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChemicalListFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof SingleProductListFragment) {
                        return (SingleProductListFragment) page;
                    }
                }
            }
        }
        return null;
    }
}
