package app.ui3;

import eu.galdarex.bgrouplibrary.views.NoSelectionSpinner;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;

/**
 * The views of CountryLanguageFragment's layout that the fragment works with.
 */
public final class CountryLanguageViews {
    public TextViewFont title;
    public NoSelectionSpinner countrySpinner;
    public NoSelectionSpinner languageSpinner;
    public SimpleProgressButton applyButton;
}
