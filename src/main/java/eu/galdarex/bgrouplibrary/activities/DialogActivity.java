/*
 * Shows the text extra in an alert dialog, titled from the title extra, with a localized close
 * button. When the text is missing or empty, the activity finishes at once without any dialog.
 * Close clicks and dismissal go to listeners bound to this activity.
 */
package eu.galdarex.bgrouplibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;

import app.appcompat.AlertDialogBuilder;
import app.consent.DismissListener;
import app.listeners.DialogClickListener;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

public class DialogActivity extends BaseActivity {
    public static final int UNSET_VALUE;
    public String text;
    public String title;
    public AlertDialogBuilder dialogBuilder;

    @Override
    public final int getContainerId() {
        return 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.text = this.getIntent().getStringExtra("extra.text");
        this.title = this.getIntent().getStringExtra("extra.title");
        this.dialogBuilder =  new AlertDialogBuilder(this, R.style.AlertDialogTheme);
        // The builder is created before this check, so it exists even when the activity finishes
        // straight away.
        if (!TextUtils.isEmpty(this.text)) {
            this.showDialog();
        } else {
            this.finish();
        }

    }

    public void showDialog() {
        // setTitle returns the builder, while the message and dismiss listener are written
        // directly into its params before create.
        AlertDialogBuilder builder = this.dialogBuilder.setTitle(this.title);
        builder.params.message = this.text;
        // The close button's label is localized at runtime; its click goes to a
        // DialogClickListener bound to this activity with a fixed selector.
        builder.setPositiveButton(LocalizationManager.localize("common_close").toString(), new DialogClickListener(this, 3));
        builder.params.onDismissListener = new DismissListener(this, 2);
        this.dialogBuilder.create().show();
    }
    static {
        UNSET_VALUE = 0;
    }
}
