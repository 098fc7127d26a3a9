/*
 * Shows the forgot-password screen. onCreate styles the action bar with a localized title in the
 * toolbar text color, an up arrow and a solid background color, then puts ForgotPasswordFragment
 * into android.R.id.content through BaseActivity.showFragment. Returning false from
 * onCreateOptionsMenu keeps the screen free of menu items.
 */
package eu.galdarex.bgrouplibrary.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.fragments.ForgotPasswordFragment;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

public class ForgotPasswordActivity
        extends BaseActivity {
    @Override
    public final int getErrorDialogCode() {
        return R.string.ga_screen_name_forgot_password;
    }

    @Override
    public final int getContainerId() {
        return android.R.id.content;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup toolbar and action bar
        ActionBar actionBar = setupToolbar();
        String titleStr = LocalizationManager.localize("forgot_password_title").toString();
        SpannableString spannableTitle = new SpannableString(titleStr);
        // The span runs from index 0 to the title's full length, so the whole title is colored;
        // the inclusive flags also extend it over text inserted at either end.
        spannableTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.toolbar_title_text)), 0, titleStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        actionBar.setTitle(spannableTitle);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ColorDrawable cd = new ColorDrawable(ContextCompat.getColor(this, R.color.toolbar_user_background));
        actionBar.setBackgroundDrawable(cd);

        // If showFragment throws, the exception is dropped and the screen shows only the styled
        // action bar.
        try {
            showFragment(ForgotPasswordFragment.class, null, null);
        } catch (Exception e) {
        }
    }
}
