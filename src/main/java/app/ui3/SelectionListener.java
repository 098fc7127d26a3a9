package app.ui3;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import eu.galdarex.bgrouplibrary.data.localization.Country;
import eu.galdarex.bgrouplibrary.data.localization.Language;
import eu.galdarex.bgrouplibrary.fragments.CountryLanguageFragment;
import eu.galdarex.bgrouplibrary.repository.CountryLanguageRepository;

/**
 * The country (kind 0) and language (kind 1) spinners of CountryLanguageFragment. A new country
 * refills the languages; either choice updates the apply button, tells the fragment's listener of a
 * complete choice and, with auto change on, stores one that the user changed and that differs from
 * the saved one at once.
 */
public final class SelectionListener implements AdapterView.OnItemSelectedListener {
    public final CountryLanguageFragment fragment;
    public final int kind;

    public SelectionListener(CountryLanguageFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Country country = fragment.getCountry();
        if (kind == 0) {
            fragment.fillLanguages(country != null ? country.getLanguages() : new ArrayList<>(), fragment.getLanguage());
        }
        Language language = fragment.getLanguage();
        fragment.updateUI();
        if (fragment.mListener != null && country != null && language != null) {
            fragment.mListener.onCountryLanguageChanged(country, language);
        }
        CountryLanguageRepository saved = CountryLanguageRepository.getInstance(fragment.requireContext());
        if (fragment.mAutoChange && country != null && language != null && fragment.hasDataChanged()
                && !(country.getId().equalsIgnoreCase(saved.countryCode) && language.getId().equalsIgnoreCase(saved.languageCode))) {
            fragment.store(false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
