/*
 * Base fragment that builds a form-of-address adapter in onCreate from gender data held in
 * NetPriceConfig, and offers e-mail validation for subclass forms. formOfAddressSpinnerAdapter is
 * only set once onCreate has run.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.ui3.GenderAdapter;

import android.os.Bundle;
import android.widget.EditText;

import account.NetPriceConfig;
import app.cart.helpers.BundleUtils;
import app.common.ValidationConstants;
import helpers.GenderLabelsKt;

import eu.galdarex.bgrouplibrary.data.Gender;
import eu.galdarex.bgrouplibrary.data.GenderData;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonFragment extends MasterFragment {

    protected GenderAdapter formOfAddressSpinnerAdapter;

    /**
     * Null gender data gives an empty ArrayList; otherwise the result is a fixed-size list backed
     * by the array from getGenders, so add and remove on it throw.
     */
    public static List<Gender> getGenders(GenderData genderData) {
        return (genderData != null) ? Arrays.asList(genderData.getGenders()) : new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retrieve the gender data stored at start and build the gender type adapter
        GenderData genderData = (GenderData) NetPriceConfig.get("GENDER", GenderData.class, null);

        List<Gender> genders = getGenders(genderData);
        // Labels are extracted from the same genders list that is passed to the adapter.
        formOfAddressSpinnerAdapter = new GenderAdapter(getContext(), GenderLabelsKt.extractLabels(genders), genders);
    }

    public boolean validateEmailAddress(EditText emailAddressField) {
        // matches() requires the whole field text to fit EMAIL_PATTERN, not just part of it.
        boolean isValid = ValidationConstants.EMAIL_PATTERN.matcher(emailAddressField.getText()).matches();

        if(!isValid) {
            // On failure the localized login_error_username text is shown on the field itself;
            // valid input leaves any earlier error in place.
            emailAddressField.setError(LocalizationManager.localize("login_error_username").toString());
        }

        return isValid;
    }
}
