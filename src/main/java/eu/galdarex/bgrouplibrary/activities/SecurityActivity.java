/*
 * Shows and edits the current user's local-authentication settings: a PIN button whose label
 * switches between create and change, an image view shown only when a PIN exists, three switches
 * mapped to SecurityMeasures barriers, and a spinner choosing the alternative. onCreate stores the
 * inflated views in a ChemicalDao and registers measuresObserver on the SecurityMeasuresRepository
 * LiveData for the current user's uid. onStart builds the spinner adapter and calls applyMeasures
 * with whatever value that LiveData holds. applyMeasures pushes one SecurityMeasures into the
 * views. Going back saves the repository's measures for the user.
 */
package eu.galdarex.bgrouplibrary.activities;

import app.callbacks2.ChemicalDao;

import app.listeners.ResultObserver;

import app.ui3.ItemSelectedDispatcher;

import app.ui4.BarrierToggleListener;
import app.ui4.LocalizedArrayAdapter;
import app.ui4.NotificationActivity;
import app.ui4.SecurityClickListener;
import app.ui4.ValueKey;

import bindings.SecurityBinding;

import biometrics.ResultUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.SecurityMeasures;
import eu.galdarex.bgrouplibrary.data.user.Principal;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.SecurityMeasuresRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;
import eu.galdarex.bgrouplibrary.views.BgroupSpinner;
import eu.galdarex.bgrouplibrary.views.DepartmentView;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

import app.util.AppUtils;

import java.util.ArrayList;

public class SecurityActivity extends NotificationActivity {

    public static final int SECURITY_DEFAULT = 0;

    /**
     * One instance serves all three switches; applyMeasures attaches it only after setting their
     * checked states, so those calls never reach it.
     */
    public final BarrierToggleListener checkedChangeListener = new BarrierToggleListener(this);
    /**
     * Attached to the spinner in binding.converter by applyMeasures, and only once the selection
     * has been set.
     */
    public final ItemSelectedDispatcher itemSelectedListener = new ItemSelectedDispatcher(this, 3);
    /**
     * Held in one field so the same instance can be removed from every user's LiveData before it
     * is registered on the current user's LiveData.
     */
    public final ResultObserver measuresObserver = new ResultObserver(this, 13);

    /**
     * Filled in onCreate with views in generic fields, and every later method casts them back.
     * Each field must keep the view type assigned there: callbackHolder, client and service are
     * SwitchCompat, and converter is BgroupSpinner.
     */
    public ChemicalDao binding;
    /**
     * Rebuilt on every onStart and read by applyMeasures to turn the stored alternative into a
     * spinner position, so it has to exist before applyMeasures runs.
     */
    public LocalizedArrayAdapter alternativeAdapter;
    /**
     * Obtained through getInstance with the application context in onCreate; onStart,
     * onBackPressed and the observer setup all read it.
     */
    public SecurityMeasuresRepository securityRepository;

    @Override
    public final boolean showsCartMenu() {
        return false;
    }

    @Override
    public final boolean showsBaseMenu() {
        return false;
    }

    /**
     * Matches the ID of the ConstraintLayout that onCreate requires in the inflated layout.
     */
    @Override
    public final int getContainerId() { return 2131427687; }

    /**
     * Moves measuresObserver to the LiveData of whoever is now currentUser. It is removed from
     * every LiveData in liveDataByUid first, so afterwards it is attached to at most the current
     * user's LiveData, and to none when there is no user. onCreate repeats the same steps for the
     * first registration.
     */
    @Override
    public final void refreshToolbarUserMode() {
        Principal user = this.currentUser;
        for (Object ld : securityRepository.liveDataByUid.values()) {
            ((androidx.lifecycle.MutableLiveData) ld).removeObserver(this.measuresObserver);
        }
        if (user != null) {
            securityRepository.getLiveData(user.getUid()).observe(this, this.measuresObserver);
        }
    }

    @Override
    public final int getThemeResId() {
        return R.string.ga_screen_name_security;
    }

    /**
     * Saves the repository's measures for the user before leaving; with no current user nothing is
     * saved and the screen simply closes.
     */
    @Override
    public final void onBackPressed() {
        User u = this.currentUser;
        if (u != null) {
            this.securityRepository.saveMeasures(this, u);
        }
        super.onBackPressed();
    }

    /**
     * The layout is inflated without a parent, and each required view is looked up by ID in a
     * nested chain. Only when every lookup succeeds is the content set and the views bound;
     * otherwise control drops out of the nest to the exception at the end.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        LayoutInflater li = getLayoutInflater();
        View content = li.inflate(R.layout.activity_security, null, false);

        // resId is reassigned inside each lookup, so on failure it holds the ID of the first view
        // that was not found, and the exception names that view.
        int resId;
        AppBarLayout appBar = (AppBarLayout) AppUtils.findViewByIdRecursive(content, (resId = 2131427460));
        if (appBar != null) {
            SimpleProgressButton changePinBtn = (SimpleProgressButton) AppUtils.findViewByIdRecursive(content, (resId = 2131427535));
            if (changePinBtn != null) {
                AppCompatImageView deletePinBtn = (AppCompatImageView) AppUtils.findViewByIdRecursive(content, (resId = 2131427554));
                if (deletePinBtn != null) {

                    ConstraintLayout constraintRoot = (ConstraintLayout) AppUtils.findViewByIdRecursive(content, (resId = 2131427687));
                    if (constraintRoot != null) {

                        View row1 = AppUtils.findViewByIdRecursive(content, (resId = 2131428971));
                        if (row1 != null) {

                            View row2 = AppUtils.findViewByIdRecursive(content, (resId = 2131429025));
                            if (row2 != null) {

                                View row3 = AppUtils.findViewByIdRecursive(content, (resId = 2131429026));
                                if (row3 != null) {

                                    BgroupSpinner alternativeSpinner = (BgroupSpinner) AppUtils.findViewByIdRecursive(content, (resId = 2131429027));
                                    if (alternativeSpinner != null) {

                                        View row4 = AppUtils.findViewByIdRecursive(content, (resId = 2131429028));
                                        if (row4 != null) {

                                            View row5 = AppUtils.findViewByIdRecursive(content, (resId = 2131429029));
                                            if (row5 != null) {

                                                View row6 = AppUtils.findViewByIdRecursive(content, (resId = 2131429030));
                                                if (row6 != null) {

                                                    SwitchCompat socketSwitch = (SwitchCompat) AppUtils.findViewByIdRecursive(content, (resId = 2131429118));
                                                    if (socketSwitch != null) {

                                                        SwitchCompat settingsSwitch = (SwitchCompat) AppUtils.findViewByIdRecursive(content, (resId = 2131429120));
                                                        if (settingsSwitch != null) {

                                                            SwitchCompat checkoutSwitch = (SwitchCompat) AppUtils.findViewByIdRecursive(content, (resId = 2131429121));
                                                            if (checkoutSwitch != null) {

                                                                AdvancedToolbar toolbar = (AdvancedToolbar) AppUtils.findViewByIdRecursive(content, (resId = 2131429192));
                                                                if (toolbar != null) {

                                                                    DepartmentView deptView = (DepartmentView) AppUtils.findViewByIdRecursive(content, (resId = 2131429193));
                                                                    if (deptView != null) {

                                                                        TextViewLocalizable row1Label = (TextViewLocalizable) AppUtils.findViewByIdRecursive(content, (resId = 2131429214));
                                                                        if (row1Label != null) {

                                                                            TextViewLocalizable row5Label = (TextViewLocalizable) AppUtils.findViewByIdRecursive(content, (resId = 2131429218));
                                                                            if (row5Label != null) {

                                                                                TextViewLocalizable settingsVal = (TextViewLocalizable) AppUtils.findViewByIdRecursive(content, (resId = 2131429224));
                                                                                if (settingsVal != null) {

                                                                                    TextViewLocalizable socketSwitchLabel = (TextViewLocalizable) AppUtils.findViewByIdRecursive(content, (resId = 2131429257));
                                                                                    if (socketSwitchLabel != null) {

                                                                                        TextViewLocalizable checkoutSwitchLabel = (TextViewLocalizable) AppUtils.findViewByIdRecursive(content, (resId = 2131429286));
                                                                                        if (checkoutSwitchLabel != null) {

                                                                                            TextViewLocalizable tvTitle = (TextViewLocalizable) AppUtils.findViewByIdRecursive(content, (resId = 2131429314));
                                                                                            if (tvTitle != null) {

                                                                                                // All lookups succeeded. backgroundHelper and the content
                                                                                                // view are set before super.onCreate runs, so keep
                                                                                                // the super call after them when reordering.
                                                                                                LinearLayout layout = (LinearLayout) content;
                                                                                                // SecurityBinding keeps the root and the six rows
                                                                                                // and is stored as backgroundHelper.
                                                                                                SecurityBinding securityBinding = new SecurityBinding();
                                                                                                securityBinding.root = layout;
                                                                                                securityBinding.firstRow = row1;
                                                                                                securityBinding.secondRow = row2;
                                                                                                securityBinding.thirdRow = row3;
                                                                                                securityBinding.fourthRow = row4;
                                                                                                securityBinding.fifthRow = row5;
                                                                                                securityBinding.sixthRow = row6;
                                                                                                this.backgroundHelper = securityBinding;

                                                                                                setContentView(layout);
                                                                                                super.onCreate(savedInstanceState);

                                                                                                // The PIN button, the image view, the three
                                                                                                // switches, the label, the spinner and two rows are
                                                                                                // kept here, because onStart and applyMeasures reach
                                                                                                // them only through these fields.
                                                                                                this.binding = new ChemicalDao(7);
                                                                                                this.binding.callbackHolder = settingsSwitch;
                                                                                                this.binding.client = checkoutSwitch;
                                                                                                this.binding.service = socketSwitch;
                                                                                                this.binding.repository = changePinBtn;
                                                                                                this.binding.cache = deletePinBtn;
                                                                                                this.binding.settings = row1Label;
                                                                                                this.binding.converter = alternativeSpinner;
                                                                                                this.binding.resultRef = row2;
                                                                                                this.binding.taskRef = row3;

                                                                                                // The toolbar becomes the action bar here, which is
                                                                                                // what lets the next line call getSupportActionBar
                                                                                                // directly. The title is a LocalizationManager text
                                                                                                // rather than a string resource.
                                                                                                setSupportActionBar(toolbar);
                                                                                                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                                                                                setTitle(LocalizationManager.localize("settings_local_authentication_title").toString());

                                                                                                // Must be set before the observer loop below and
                                                                                                // before onStart, since both read it.
                                                                                                this.securityRepository = SecurityMeasuresRepository.getInstance(getApplicationContext());
                                                                                                Principal user = this.currentUser;
                                                                                                // These are the same steps as
                                                                                                // refreshToolbarUserMode: drop measuresObserver from
                                                                                                // every user's LiveData, then observe the current
                                                                                                // user's LiveData with this activity as lifecycle
                                                                                                // owner, so LiveData detaches it when the activity
                                                                                                // is destroyed.
                                                                                                for (Object mld : this.securityRepository.liveDataByUid.values()) {
                                                                                                    ((androidx.lifecycle.MutableLiveData) mld).removeObserver(this.measuresObserver);
                                                                                                }
                                                                                                if (user != null) {
                                                                                                    SecurityMeasuresRepository smr = this.securityRepository;
                                                                                                    smr.getLiveData(user.getUid()).observe(this, this.measuresObserver);
                                                                                                }

                                                                                                ((SimpleProgressButton) this.binding.repository).setOnClickListener(new SecurityClickListener(this, 0));
                                                                                                ((AppCompatImageView) this.binding.cache).setOnClickListener(new SecurityClickListener(this, 1));
                                                                                                // Returning here skips the exception below, which is
                                                                                                // reached only when one of the lookups failed.
                                                                                                return;
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // getResourceName turns resId into its resource name for the message; reaching this line
        // means the view with that ID is absent from activity_security.
        String msg = "Missing required view with ID: ".concat(content.getResources().getResourceName(resId));
        throw new NullPointerException(msg);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Entry 0 with the none key is added unconditionally, and entry 1 with the fingerprint key
        // only when ResultUtils.isFingerprintSupported returns true. The adapter therefore holds
        // one or two items; on a device without support only position 0 exists.
        ArrayList<ValueKey> l = new ArrayList<>();
        l.add(new ValueKey(0, "local_authentication_details_none"));

        if(ResultUtils.isFingerprintSupported(this)) {
            l.add(new ValueKey(1, "local_authentication_details_fingerprint"));
        }

        // The adapter is created anew on each start, which picks up any change in fingerprint
        // support between starts. It is set on the spinner before applyMeasures reads it.
        ValueKey[] obj = l.toArray(new ValueKey[l.size()]);
        this.alternativeAdapter = new LocalizedArrayAdapter(this, obj);
        ((BgroupSpinner) this.binding.converter).setAdapter(alternativeAdapter);
        // Shows the measures currently held for the user; with none yet, the state with no PIN
        // until the observer delivers measures.
        Principal user = this.currentUser;
        applyMeasures((user != null) ? this.securityRepository.getLiveData(user.getUid()).getValue() : null);
    }

    /**
     * Renders one SecurityMeasures; null counts as no PIN, every barrier off and alternative 0.
     * Listeners are detached first, because setChecked notifies an attached
     * OnCheckedChangeListener, and they are reattached once the states are set. With a PIN the
     * image view is VISIBLE and the button shows the change-PIN key. Without one the image view is
     * GONE and takes no space, while the label, spinner and two rows become INVISIBLE and keep
     * theirs. The switches map as: callbackHolder to ORDER_HISTORY, client to ORDERING, service to
     * ORDER_APPROVAL.
     */
    public final void applyMeasures(SecurityMeasures m) {
        ((AppCompatImageView) this.binding.cache).setVisibility((m != null && m.hasPin()) ? View.VISIBLE : View.GONE);
        ((SimpleProgressButton) this.binding.repository).setKey((m != null && m.hasPin()) ? "local_authentication_details_change_pin" : "local_authentication_details_create_pin");

        ((SwitchCompat) this.binding.callbackHolder).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
        ((SwitchCompat) this.binding.client).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
        ((SwitchCompat) this.binding.service).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
        ((BgroupSpinner) this.binding.converter).setOnItemSelectedListener((AdapterView.OnItemSelectedListener) null);

        ((SwitchCompat) this.binding.callbackHolder).setChecked(m != null && m.isBarrierEnabled(SecurityMeasures.Barrier.ORDER_HISTORY));
        ((SwitchCompat) this.binding.client).setChecked(m != null && m.isBarrierEnabled(SecurityMeasures.Barrier.ORDERING));
        ((SwitchCompat) this.binding.service).setChecked(m != null && m.isBarrierEnabled(SecurityMeasures.Barrier.ORDER_APPROVAL));

        // The probe ValueKey carries only the alternative, with an empty label. Any result of -1
        // or lower falls back to position 0, the none entry added first in onStart. For example,
        // if a stored alternative of 1 is looked up on a device offering only entry 0 and
        // getPosition reports -1, the spinner shows position 0.
        int selection = this.alternativeAdapter.getPosition(new ValueKey((m != null) ? m.getAlternative() : 0, ""));
        ((BgroupSpinner) this.binding.converter).setSelection((selection > -1) ? selection : 0);


        ((SwitchCompat) this.binding.callbackHolder).setOnCheckedChangeListener(this.checkedChangeListener);
        ((SwitchCompat) this.binding.client).setOnCheckedChangeListener(this.checkedChangeListener);
        ((SwitchCompat) this.binding.service).setOnCheckedChangeListener(this.checkedChangeListener);
        ((BgroupSpinner) this.binding.converter).setOnItemSelectedListener(this.itemSelectedListener);

        ((TextViewLocalizable) this.binding.settings).setVisibility((m != null && m.hasPin()) ? View.VISIBLE : View.INVISIBLE);
        ((BgroupSpinner) this.binding.converter).setVisibility((m != null && m.hasPin()) ? View.VISIBLE : View.INVISIBLE);
        ((View) this.binding.resultRef).setVisibility((m != null && m.hasPin()) ? View.VISIBLE : View.INVISIBLE);
        ((View) this.binding.taskRef).setVisibility((m != null && m.hasPin()) ? View.VISIBLE : View.INVISIBLE);
    }
}
