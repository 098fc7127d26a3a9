/*
 * Lets a user with key account management choose between the full catalog and their key account
 * catalog. The view is inflated and checked for its required children, then the spinner and apply
 * button are wired. onViewCreated fills the spinner from the user and records that position as the
 * stored selection. The apply button is enabled only while the spinner differs from the stored
 * position. Applying writes the choice into the user, saves it and makes it the new stored
 * position.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.util.AppUtils;

import app.binding.FragmentBaustellenBinding;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui3.ItemSelectedDispatcher;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

import java.util.LinkedList;
import java.util.List;

public class CatalogManagementFragment extends UserAwareFragment {

    private AppCompatSpinner catalogSpinner;
    private SimpleProgressButton btnApply;
    /**
     * Spinner position last saved to the user; hasDataChanged compares the live spinner against
     * it.
     */
    private int currentlyStoredSelection;

    @SuppressLint("MissingSuperCall")
    @Override
    public void onUserChanged() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each lookup below stores its id in i before searching, so the exception at the end can
        // name the child that was not found.
        View view = inflater.inflate(R.layout.fragment_catalog_management_2, null, false);
        int i = 2131427530;
        SimpleProgressButton btnApply = (SimpleProgressButton) AppUtils.findChildViewById(view, i);
        if (btnApply != null) {
            ConstraintLayout constraintContent = (ConstraintLayout) view;
            i = 2131427606;
            AppCompatSpinner constraintProgress = (AppCompatSpinner) AppUtils.findChildViewById(view, i);
            if (constraintProgress != null) {
                i = 2131428973;
                View contentHolder = AppUtils.findChildViewById(view, i);
                if (contentHolder != null) {
                    i = 2131429243;
                    TextViewFont text1 = (TextViewFont) AppUtils.findChildViewById(view, i);
                    if (text1 != null) {
                        i = 2131429257;
                        TextViewLocalizable text2 = (TextViewLocalizable) AppUtils.findChildViewById(view, i);
                        if (text2 != null) {
                            i = 2131429369;
                            TextViewFont textView = (TextViewFont) AppUtils.findChildViewById(view, i);
                            if (textView != null) {

                                // Reached only when every required child exists; the root itself
                                // is used as the ConstraintLayout.
                                setViewBinding(new FragmentBaustellenBinding(constraintContent, btnApply, constraintProgress, contentHolder));

                                catalogSpinner = constraintProgress;
                                // Spinner selection events go to an ItemSelectedDispatcher built
                                // with this fragment.
                                catalogSpinner.setOnItemSelectedListener(new ItemSelectedDispatcher(this, 0));

                                this.btnApply = btnApply;
                                this.btnApply.setOnClickListener(v -> onApply(v));

                                return constraintContent;

                            }
                        }
                    }
                }
            }
        }

        // i still holds the id of the lookup that returned null, so the message names that
        // resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public void onViewCreated(View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initializeKeyAccountPanel();
    }

    /**
     * True once the spinner has moved away from the saved position, e.g. stored 0 and spinner now
     * at 1.
     */
    private boolean hasDataChanged() {
        return (currentlyStoredSelection != catalogSpinner.getSelectedItemPosition());
    }

    private void initializeKeyAccountPanel() {
        User user = getUser();

        // For users without key account management the spinner keeps its current adapter, and only
        // its position is recorded below.
        if (user != null && user.isKeyAccountManagementActivated()) {
            List<String> keyAccountItems = new LinkedList<>();

            // Position 0 is always the full catalog; position 1, when present, is the user's key
            // account.
            keyAccountItems.add(LocalizationManager.localize("settings_key_account_full_catalog").toString());

            // When isKeyAccountOnly is true, the key account name is left out and the list has one
            // entry.
            if (!user.isKeyAccountOnly()) {
                keyAccountItems.add(user.getKeyAccountName());
            }

            ArrayAdapter<String> keyAccountAdapter = new ArrayAdapter<>(getContext(), R.layout.item_base_cost_center, R.id.catalog_management_fragment_item_catalog_management_fragment, keyAccountItems);

            keyAccountAdapter.setDropDownViewResource(R.layout.fragment_catalog_management);

            catalogSpinner.setAdapter(keyAccountAdapter);

            if (user.isKeyAccountSelected()) {
                // Preselects the key account entry without animation when the user already has it
                // selected.
                catalogSpinner.setSelection(1, false);
            }
        }

        // Recorded after the preselection, so hasDataChanged stays false until the user picks
        // another entry.
        currentlyStoredSelection = catalogSpinner.getSelectedItemPosition();
    }

    public final void updateUI() {
        // Enables apply only while there is an unsaved change; store calls it after saving.
        btnApply.setEnabled(hasDataChanged());
    }

    /**
     * Static entry point that forwards a click to the private onApply.
     */
    public static void onApplyClicked(CatalogManagementFragment fragment, View view) {
        fragment.onApply(view);
    }

    private void onApply(View view) {
        store();
    }

    private void store() {
        // Nothing is saved when the spinner still matches the stored position.
        if (!hasDataChanged()) {
            return;
        }

        User user = getUser();

        if (user != null) {
            btnApply.setLoading(true);
            int keyAccountSelectedIndex = catalogSpinner.getSelectedItemPosition();
            // Any position above 0 means the key account, and 0 means the full catalog.
            user.setKeyAccountSelected(keyAccountSelectedIndex > 0);
            AppUtils.saveUser(user, false);
            btnApply.setLoading(false);
            // The stored position is updated before updateUI, so the apply button is disabled
            // again after a save.
            currentlyStoredSelection = keyAccountSelectedIndex;
            updateUI();
        }
    }

}
