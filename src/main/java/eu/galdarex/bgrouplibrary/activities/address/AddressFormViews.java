/*
 * Holds the address form's views; AddressActivity.onCreate fills it field by field, and the
 * save-button check, buildAddress and SavedState read from it.
 */
package eu.galdarex.bgrouplibrary.activities.address;

import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;
import eu.galdarex.bgrouplibrary.views.localization.SwitchLocalizable;

public final class AddressFormViews
{
    public AddressActivity.AdvancedEditTextLocalizable companyName, street, postalCode, town, internalIdentifier, supInformation, district;

    public SwitchLocalizable defaultAddressSwitch, addToMyAddressSwitch;

    public SimpleProgressButton saveButton;

    public TextViewFont infoText;
}
