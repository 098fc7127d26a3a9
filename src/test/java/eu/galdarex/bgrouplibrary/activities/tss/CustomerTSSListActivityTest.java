package eu.galdarex.bgrouplibrary.activities.tss;

import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

@RunWith(RobolectricTestRunner.class)
public class CustomerTSSListActivityTest {
    @Test
    public void aNewArticleListIsSavedAndOpened() {
        CustomerTSSListActivity activity = Robolectric.buildActivity(CustomerTSSListActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(2131427386);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(eu.galdarex.bgrouplibrary.R.id.editText)).setText("Baustelle Nord");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        boolean[] opened = {false};
        SignIn.await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            opened[0] |= next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(CustomerDetailListActivity.class.getName());
            return opened[0];
        });
        activity.loadArticleLists();
        SignIn.await(() -> activity.getListAdapter().getItemCount() == 1);
    }
}
