package app.ui3;

import android.view.View;
import android.widget.AdapterView;

import eu.galdarex.bgrouplibrary.fragments.CountryLanguageFragment;

/**
 * The country (kind 0) and language (kind 1) spinners of CountryLanguageFragment. A new country
 * refills the languages; either choice updates the apply button, tells the fragment's listener and,
 * with auto change on, stores the selection at once.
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
        if (kind == 0) {
            fragment.fillData(fragment.getCountry(), fragment.getLanguage());
        }
        fragment.updateUI();
        if (fragment.mListener != null) {
            fragment.mListener.onCountryLanguageChanged(fragment.getCountry(), fragment.getLanguage());
        }
        if (fragment.mAutoChange) {
            fragment.store(false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
