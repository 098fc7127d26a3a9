/*
 * Hosts a SettingsFragment under a toolbar and routes the way into the security screen.
 * openSecuritySettings opens SecurityActivity directly when there is no user or the user has no
 * PIN. Otherwise it first launches PinActivity with request 450, and onActivityResult opens
 * SecurityActivity once that result is RESULT_OK. A security deep-link extra starts the same path
 * from onStart.
 */
package eu.galdarex.bgrouplibrary.activities;

import eu.galdarex.bgrouplibrary.R;
import app.binding.TextRowsBinding;

import app.ui4.NotificationActivity;

import androidx.appcompat.app.ActionBar;

import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.fragments.MasterFragment;
import eu.galdarex.bgrouplibrary.fragments.SettingsFragment;
import eu.galdarex.bgrouplibrary.repository.SecurityMeasuresRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;
import eu.galdarex.bgrouplibrary.views.DepartmentView;

public class SettingsActivity extends NotificationActivity {

    public static final int SETTINGS_DEFAULT = 0;

    /**
     * Matches the FrameLayout ID that onCreate requires in the inflated layout.
     */
    @Override
    public final int getContainerId() { return 2131427427; }

    @Override
    public final void refreshToolbarUserMode() {
    }

    @Override
    public final int getThemeResId() {
        return R.string.ga_screen_name_settings;
    }

    /**
     * The PIN check reads the repository's stored measures for the user through getMeasures. The
     * PinActivity intent carries a localized reason text built from a LocalizationManager key.
     */
    public final void openSecuritySettings() {
        User user = this.currentUser;
        if ((user == null) || (!SecurityMeasuresRepository.getInstance(getApplicationContext()).getMeasures(user).hasPin())) {
            startActivityWithTransition(new Intent(this, SecurityActivity.class));
        } else {
            startActivityForResult(PinActivity.createIntent(this, this.currentUser,
                    LocalizationManager.localize("local_authentication_reason_security_settings").toString(), 2, 1), 450);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * The current fragment handles back first when it is a MasterFragment; the activity closes
     * only if that returns false. The pop animations then replace the default transition.
     */
    @Override
    public final void onBackPressed() {
        Fragment f = getCurrentFragment();
        if (!(f instanceof MasterFragment) || !((MasterFragment) f).onBackPressed()) {
            super.onBackPressed();
            overridePendingTransition(R.anim.activity_pop_in, R.anim.activity_pop_out);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // The extra is removed right after reading, so a later onStart, such as on returning from
        // SecurityActivity, does not open the security screen again.
        String s = getIntent().getStringExtra("extra.deep.link");
        getIntent().removeExtra("extra.deep.link");
        if (s != null && s.equals("security")) {
            openSecuritySettings();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result of RESULT_OK for request 450 means the PIN was accepted. Results for 11111
        // with RESULT_OK go to the current fragment only if it is a SettingsFragment; any other
        // result falls through to super.
        if (requestCode == 450 && resultCode == RESULT_OK) {
            startActivityWithTransition(new Intent(this, SecurityActivity.class));
        } else if (requestCode == 11111 && resultCode == RESULT_OK) {
            Fragment f = getCurrentFragment();
            if (f instanceof SettingsFragment) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Views are looked up in a nested chain, and resId records the last ID tried, so the exception
     * at the end names the missing view.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater li = getLayoutInflater();
        View content = li.inflate(R.layout.activity_settings, null, false);

        AdvancedToolbar toolbar;
        int resId;
        FrameLayout fragmentContainer = (FrameLayout) AppUtils.findViewByIdRecursive(content, (resId = 2131427427));
        if (fragmentContainer != null) {

            toolbar = (AdvancedToolbar) AppUtils.findViewByIdRecursive(content, (resId = 2131429192));
            if (toolbar != null) {

                DepartmentView deptView = (DepartmentView) AppUtils.findViewByIdRecursive(content, (resId = 2131429193));
                if (deptView != null) {

                    this.backgroundHelper = new TextRowsBinding((LinearLayout) content, toolbar, 4);
                    setContentView(content);
                    setSupportActionBar(toolbar);

                    ActionBar abc = getSupportActionBar();
                    if (abc != null) {
                        abc.setDisplayHomeAsUpEnabled(true);
                    }
                    // The fragment is added only on first creation; after recreation the fragment
                    // manager restores the existing SettingsFragment, so adding it again would
                    // stack a second copy. Any exception from showFragment is ignored.
                    if (savedInstanceState == null) {
                        try {
                            showFragment(SettingsFragment.class, null, "SettingsFragment");
                        } catch (Exception e) {

                        }
                    }
                    return;
                }
            }
        }

        String msg = "Missing required view with ID: ".concat(content.getResources().getResourceName(resId));
        throw new NullPointerException(msg);
    }
}
