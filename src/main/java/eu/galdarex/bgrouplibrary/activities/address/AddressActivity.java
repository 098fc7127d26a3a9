/*
 * Shows a form for creating or editing an address. onCreate inflates the layout, checks that each
 * required child view exists and wires the fields into an AddressFormViews holder. It then fills
 * the fields from a serialized Address passed in the intent. Two intent extras steer the screen: a
 * checkout flag picks the toolbar color and which of the two switches is visible, and a
 * bill-or-contact flag disables every text field, shows the info text and keeps the save button
 * enabled. updateSaveButton recomputes the button state from the required flags and field text,
 * buildAddress turns the current field values into a new Address, and SavedState carries field
 * text and switch states across instance-state saving.
 */
package eu.galdarex.bgrouplibrary.activities.address;

import androidx.appcompat.app.ActionBar;
import app.binding.SingleLayoutBinding;

import app.dispatch.ViewStringHelpers;


import app.handlers.OnClickDispatcher;

import app.listeners.MultiTextWatcher;

import app.ui3.ResultObserver2;

import app.subscription.SubscriptionCheckedChangeListener;

import app.ui4.ToolbarActivity;

import app.view.util.ViewHelpers;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.user.Address;
import eu.galdarex.bgrouplibrary.repository.UserDataRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.DepartmentView;
import eu.galdarex.bgrouplibrary.views.localization.EditTextLocalizable;

import java.io.Serializable;

public class AddressActivity extends ToolbarActivity {

    public static final int NONE = 0;

    /**
     * Assigned in onCreate once every view is looked up and null before that, so updateSaveButton,
     * buildAddress and SavedState must only run after onCreate has set it.
     */
    public AddressFormViews formViews;

    /**
     * Read from the "extra.is.checkout" intent extra in onCreate; a missing extra leaves it false.
     */
    public boolean isCheckout = false;
    /**
     * The address the screen was opened with, from "extra.address"; it is null when the extra is
     * absent, and then every text field starts empty.
     */
    public Address address;

    /**
     * Round-trips through SavedState, so a recreated activity keeps the value it had before.
     */
    public boolean hasUnsavedChanges = false;

    /**
     * Fetched with the application context in onCreate, after super.onCreate has run.
     */
    public UserDataRepository repository;

    @Override
    public final String getScreenTitle()
    {
        // With no "extra.mode" extra the mode is 1; otherwise the string is mapped by
        // addressModeOf. Mode 1 selects the new-address title, and any other value selects the
        // edit title.
        int mode = getIntent().hasExtra("extra.mode") ? com.google.android.gms.internal.mlkit_vision_common.MergedHelpers.addressModeOf(getIntent().getStringExtra("extra.mode")) : 1;

        return LocalizationManager.localize(mode == 1 ? //
            "delivery_address_detail_new_title" : "delivery_address_detail_edit_title").toString();
    }

    public final ResultObserver2 clickListener = new ResultObserver2(this, 3);

    /**
     * Registered on the default-address switch in onCreate, only after the switch has been given
     * its initial value.
     */
    public final SubscriptionCheckedChangeListener checkedChangeListener = new SubscriptionCheckedChangeListener(this, 4);

    /**
     * One shared watcher attached to all seven text fields in onCreate, including the optional
     * ones.
     */
    public final MultiTextWatcher textWatcher = new MultiTextWatcher(this, 7);

    /**
     * Enables save when the bill-or-contact extra is true, or when every field flagged isRequired
     * has non-empty text; optional fields never block. Example: with only the four fields marked
     * required in onCreate, an empty town disables the button even if the other three are filled,
     * while an empty district does not.
     */
    public final void updateSaveButton()
    {
        boolean isBillOrContact = getIntent().hasExtra("EXTRA_IS_BILL_OR_CONTACT") && getIntent().getBooleanExtra("EXTRA_IS_BILL_OR_CONTACT", false);

        boolean isEnabled = isBillOrContact
                              || ((!formViews.companyName.isRequired || !TextUtils.isEmpty(formViews.companyName.getText()))
                                  && (!formViews.street.isRequired || !TextUtils.isEmpty(formViews.street.getText()))
                                  && (!formViews.postalCode.isRequired || !TextUtils.isEmpty(formViews.postalCode.getText()))
                                  && (!formViews.town.isRequired || !TextUtils.isEmpty(formViews.town.getText()))
                                  && (!formViews.internalIdentifier.isRequired || !TextUtils.isEmpty(formViews.internalIdentifier.getText()))
                                  && (!formViews.supInformation.isRequired || !TextUtils.isEmpty(formViews.supInformation.getText()))
                                  && (!formViews.district.isRequired || !TextUtils.isEmpty(formViews.district.getText())));

        formViews.saveButton.setEnabled(isEnabled);

        // The disabled state is also shown by dimming the button to 40% opacity.
        formViews.saveButton.setAlpha(isEnabled ? 1f : 0.4f);
    }

    /**
     * Returns a fresh Address instead of changing the stored one. Id, user address and department
     * uid are copied from the address field, so that field must be non-null here; each text value
     * goes through textOrNull.
     */
    public final Address buildAddress()
    {
        final Address address = new Address();

        address.setId(this.address.getId());
        address.setUserAddress(this.address.getUserAddress());
        address.setDepartmentUid(this.address.getDepartmentUid());

        address.setCompanyName(ViewHelpers.textOrNull(formViews.companyName.getText()));
        address.setStreet(ViewHelpers.textOrNull(formViews.street.getText()));
        address.setPostalCode(ViewHelpers.textOrNull(formViews.postalCode.getText()));
        address.setTown(ViewHelpers.textOrNull(formViews.town.getText()));
        address.setSupInformation(ViewHelpers.textOrNull(formViews.supInformation.getText()));
        address.setDistrict(ViewHelpers.textOrNull(formViews.district.getText()));
        address.setInternalIdentifier(ViewHelpers.textOrNull(formViews.internalIdentifier.getText()));
        address.setDefaultAddress(formViews.defaultAddressSwitch.isChecked());

        return address;
    }

    /**
     * Points the base class at the content container, which is one of the ids checked in onCreate.
     */
    @Override
    public final int getContainerId()
    {
        return R.id.contentContainer;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        final View view = getLayoutInflater().inflate(R.layout.activity_address, null, false);

        // every child view of the layout has to be present, in this order of checking
        final int[] requiredIds = {2131427460, R.id.saveButton, R.id.contentContainer, R.id.companyName, R.id.district, R.id.internalIdentifier, R.id.postalCode, R.id.street, R.id.supInformation, R.id.town, 2131428335, R.id.addAddressToMyAddressesSwitch, R.id.defaultAddressSwitch, R.id.advancedToolbar, R.id.departmentView, R.id.infoText};

        // Throws with the resource name of the first id that cannot be found, so a broken layout
        // fails here instead of at a later null view.
        for(int requiredId : requiredIds)
        {
            if(ViewBindings.findChildViewById(view, requiredId) == null)
            {
                String resourceName = view.getResources().getResourceName(requiredId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }

        // The inflated root must be a LinearLayout, or this cast throws ClassCastException.
        final LinearLayout layout = (LinearLayout) view;

        // The binding and the content view are set before super.onCreate runs.
        backgroundHelper = new SingleLayoutBinding(layout);
        setContentView(layout);

        super.onCreate(savedInstanceState);

        repository = UserDataRepository.getInstance(getApplicationContext());

        isCheckout = getIntent().hasExtra("extra.is.checkout") && getIntent().getBooleanExtra("extra.is.checkout", false);
        // The extra is cast to Address; any other serialized type would throw ClassCastException.
        address = getIntent().hasExtra("extra.address") ? (Address) getIntent().getSerializableExtra("extra.address") : null;

        // Checkout uses the tab-selected color. The same color is later painted onto the
        // department view, so the toolbar and the header match.
        final int toolbarColor = isCheckout ? R.color.tab_icon_selected : R.color.toolbar_user_background;
        final ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar returns null when the theme provides no action bar, and the styling
        // is then skipped.
        if(actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(toolbarColor, null)));
        }

        final AddressFormViews formViews = new AddressFormViews();

        formViews.companyName = layout.findViewById(R.id.companyName);
        formViews.street = layout.findViewById(R.id.street);
        formViews.postalCode = layout.findViewById(R.id.postalCode);
        formViews.town = layout.findViewById(R.id.town);

        formViews.internalIdentifier = layout.findViewById(R.id.internalIdentifier);
        formViews.supInformation = layout.findViewById(R.id.supInformation);
        formViews.district = layout.findViewById(R.id.district);

        formViews.defaultAddressSwitch = layout.findViewById(R.id.defaultAddressSwitch);
        formViews.addToMyAddressSwitch = layout.findViewById(R.id.addAddressToMyAddressesSwitch);

        formViews.saveButton = layout.findViewById(R.id.saveButton);

        formViews.infoText = layout.findViewById(R.id.infoText);

        final DepartmentView departmentView = layout.findViewById(R.id.departmentView);

        // The holder is published to the field only once all its views are set, and before any
        // listener is attached.
        this.formViews = formViews;

        departmentView.setBackgroundColor(getResources().getColor(toolbarColor, null));

        this.formViews.saveButton.setOnClickListener(new OnClickDispatcher(this, 25));

        this.formViews.defaultAddressSwitch.setText(LocalizationManager.localize("delivery_address_detail_default_address"));

        // Only these four fields are marked required; setRequired also refreshes their text so
        // that the mandatory hint appears.
        this.formViews.companyName.setRequired(true);
        this.formViews.street.setRequired(true);
        this.formViews.postalCode.setRequired(true);
        this.formViews.town.setRequired(true);

        this.formViews.companyName.addTextChangedListener(textWatcher);
        this.formViews.street.addTextChangedListener(textWatcher);
        this.formViews.postalCode.addTextChangedListener(textWatcher);
        this.formViews.town.addTextChangedListener(textWatcher);
        this.formViews.internalIdentifier.addTextChangedListener(textWatcher);
        this.formViews.supInformation.addTextChangedListener(textWatcher);
        this.formViews.district.addTextChangedListener(textWatcher);

        // The add-to-my-addresses switch starts off; a saved state can turn it back on just below.
        formViews.addToMyAddressSwitch.setChecked(false);

        // Restores only when a bundle holding the "state" key exists; on a first launch
        // savedInstanceState is null and this is skipped.
        if(savedInstanceState != null && savedInstanceState.containsKey("state"))
        {
            final SavedState savedState = (SavedState) savedInstanceState.getSerializable("state");

            if(savedState != null)
            {
                savedState.apply(this);
            }
        }

        this.formViews.companyName.setText(address != null ? address.getCompanyName() : null);
        this.formViews.street.setText(address != null ? address.getStreet() : null);
        this.formViews.postalCode.setText(address != null ? address.getPostalCode() : null);
        this.formViews.town.setText(address != null ? address.getTown() : null);
        this.formViews.internalIdentifier.setText(address != null ? address.getInternalIdentifier() : null);
        this.formViews.supInformation.setText(address != null ? address.getSupInformation() : null);
        this.formViews.district.setText(address != null ? address.getDistrict() : null);

        // The listener is detached while the initial value is set, so seeding the switch does not
        // fire checkedChangeListener. A null or missing default flag counts as false.
        this.formViews.defaultAddressSwitch.setOnCheckedChangeListener(null);
        this.formViews.defaultAddressSwitch.setChecked(address != null && address.getDefaultAddress() != null ? address.getDefaultAddress() : false);
        this.formViews.defaultAddressSwitch.setOnCheckedChangeListener(checkedChangeListener);

        // Runs once after the fields are seeded, so the button reflects the prefilled text.
        updateSaveButton();

        this.formViews.defaultAddressSwitch.setOnCheckedChangeListener(checkedChangeListener);
        // Checkout shows only the add-to-my-addresses switch; otherwise only the default-address
        // switch is shown.
        this.formViews.defaultAddressSwitch.setVisibility(isCheckout ? View.GONE : View.VISIBLE);
        this.formViews.addToMyAddressSwitch.setVisibility(isCheckout ? View.VISIBLE : View.GONE);

        // Uses the same extra test as updateSaveButton; a missing extra means false.
        boolean isBillOrContact = getIntent().hasExtra("EXTRA_IS_BILL_OR_CONTACT") && getIntent().getBooleanExtra("EXTRA_IS_BILL_OR_CONTACT", false);

        ViewHelpers.setVisibleOrGone(this.formViews.infoText, isBillOrContact);

        ViewHelpers.setEnabledSafe(this.formViews.companyName, !isBillOrContact);
        ViewHelpers.setEnabledSafe(this.formViews.companyName, !isBillOrContact);
        ViewHelpers.setEnabledSafe(this.formViews.street, !isBillOrContact);
        ViewHelpers.setEnabledSafe(this.formViews.postalCode, !isBillOrContact);
        ViewHelpers.setEnabledSafe(this.formViews.town, !isBillOrContact);
        ViewHelpers.setEnabledSafe(this.formViews.internalIdentifier, !isBillOrContact);
        ViewHelpers.setEnabledSafe(this.formViews.supInformation, !isBillOrContact);
        ViewHelpers.setEnabledSafe(this.formViews.district, !isBillOrContact);
    }

    /**
     * Returns true without adding any items to the menu.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    /**
     * The snapshot is read from the live views, so formViews must already be set. onCreate
     * restores it under the same "state" key.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putSerializable("state", SavedState.create(this));
    }

    /**
     * A Serializable snapshot of the form. create reads it from an activity and apply writes it
     * back, both through formViews.
     */
    public static class SavedState implements Serializable
    {
        private String companyName;
        private String street;
        private String postalCode;
        private String town;
        private String internalIdentifier;
        private String supInformation;
        private String district;

        private boolean isDefault;
        private boolean isAddToMyAddress;
        private boolean hasUnsavedChanges;

        /**
         * Called in onCreate after the text watcher is attached but before the default-switch
         * listener is registered. Restoring the text therefore notifies the watcher, while
         * restoring the switch notifies no listener.
         */
        private void apply(AddressActivity activity)
        {
            activity.formViews.companyName.setText(companyName);
            activity.formViews.street.setText(street);
            activity.formViews.postalCode.setText(postalCode);
            activity.formViews.town.setText(town);
            activity.formViews.internalIdentifier.setText(internalIdentifier);
            activity.formViews.supInformation.setText(supInformation);
            activity.formViews.district.setText(district);

            activity.formViews.defaultAddressSwitch.setChecked(isDefault);

            activity.hasUnsavedChanges = hasUnsavedChanges;

            activity.formViews.addToMyAddressSwitch.setChecked(isAddToMyAddress);
        }

        /**
         * Private, so instances come only from create.
         */
        private SavedState()
        {
        }

        private static SavedState create(AddressActivity activity)
        {
            SavedState savedState = new SavedState();

            savedState.companyName = ViewHelpers.textOrNull(activity.formViews.companyName.getText());

            savedState.street = ViewHelpers.textOrNull(activity.formViews.street.getText());
            savedState.postalCode = ViewHelpers.textOrNull(activity.formViews.postalCode.getText());
            savedState.town = ViewHelpers.textOrNull(activity.formViews.town.getText());

            savedState.internalIdentifier = ViewHelpers.textOrNull(activity.formViews.internalIdentifier.getText());
            savedState.supInformation = ViewHelpers.textOrNull(activity.formViews.supInformation.getText());
            savedState.district = ViewHelpers.textOrNull(activity.formViews.district.getText());

            savedState.isDefault = activity.formViews.defaultAddressSwitch.isChecked();
            savedState.hasUnsavedChanges = activity.hasUnsavedChanges;
            savedState.isAddToMyAddress = activity.formViews.addToMyAddressSwitch.isChecked();

            return savedState;
        }
    }

    /**
     * EditText variant that appends a localized mandatory-field hint to its text and to its hint
     * while isRequired is set; updateSaveButton reads isRequired to decide which fields must be
     * filled.
     */
    public static class AdvancedEditTextLocalizable extends EditTextLocalizable
    {
        /**
         * Defaults to false. Change it through setRequired so that the displayed text is
         * refreshed.
         */
        public boolean isRequired = false;

        public AdvancedEditTextLocalizable(Context context, AttributeSet attrs)
        {
            super(context, attrs);
        }

        /**
         * onLocalizedTextChanged reformats at once, so the marker appears or disappears as soon as the flag
         * changes.
         */
        public void setRequired(boolean value)
        {
            isRequired = value;
            onLocalizedTextChanged();
        }

        /**
         * When required, appends the mandatory hint, looked up from the cache for the given locale
         * and country, to what newBuilderPair builds from the text and a space. When not required,
         * the text passes through unchanged.
         */
        @Override
        public final String formatText(String text, String locale, String country)
        {
            return isRequired ? ViewStringHelpers.newBuilderPair(text, " ").append(LocalizationManager.localizeFromCache("delivery_address_detail_mandatory_field_hint", locale, country).toString()).toString() : text;
        }

        /**
         * Adds the same suffix as formatText, but the hint is looked up through localize instead
         * of for an explicit locale and country.
         */
        @Override
        public final String formatHint(String text)
        {
            return isRequired ? ViewStringHelpers.newBuilderPair(text, " ").append(LocalizationManager.localize("delivery_address_detail_mandatory_field_hint").toString()).toString() : text;
        }
    }
}
