/*
 * Feeds a spinner with Language objects. The base adapter supplies the recycled row views, and
 * both the closed row and the drop-down rows go through label, which sets the language's name as
 * the shown text.
 */
package app.ui3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.listeners.BaseArrayAdapter;

import eu.galdarex.bgrouplibrary.data.localization.Language;

/**
 * Spinner rows of a country's languages, each showing the language's name.
 */
public final class LanguageAdapter extends BaseArrayAdapter {
    public final Fragment fragment;

    public LanguageAdapter(Fragment fragment, Context context, Language[] languages) {
        super(context, (Object[]) languages);
        // Drop-down rows use the platform's spinner drop-down layout. The fragment is only stored
        // here.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.fragment = fragment;
    }

    @Override
    public Language getItem(int position) {
        return (Language) super.getItem(position);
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
        Language language = getItem(position);
        // Unlike country names, language names are shown as stored and are not passed through
        // localization. A null item blanks the row.
        view.setText(language != null ? language.getName() : null);
        return view;
    }
}
