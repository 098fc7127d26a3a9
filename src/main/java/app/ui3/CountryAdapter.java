/*
 * Feeds a spinner with Country objects. The base adapter supplies the recycled row views, and both
 * the closed row and the drop-down rows pass through label. label replaces the row text with the
 * country's localized name, or clears it when the item at that position is null.
 */
package app.ui3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.listeners.BaseArrayAdapter;

import eu.galdarex.bgrouplibrary.data.localization.Country;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

/**
 * Spinner rows of the countries, each showing its localized name.
 */
public final class CountryAdapter extends BaseArrayAdapter {
    public final Fragment fragment;

    public CountryAdapter(Fragment fragment, Context context, Country[] countries) {
        super(context, (Object[]) countries);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.fragment = fragment;
    }

    @Override
    public Country getItem(int position) {
        return (Country) super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label((TextView) super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label((TextView) super.getDropDownView(position, convertView, parent), position);
    }

    private TextView label(TextView view, int position) {
        Country country = getItem(position);
        // The country's name serves as the localization key. A null item leaves the row text empty
        // instead of throwing.
        view.setText(country != null ? LocalizationManager.localize(country.getName()).toString() : null);
        return view;
    }
}
