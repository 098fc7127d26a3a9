/*
 * Shows a country spinner and a language spinner, plus an apply button that is enabled only when
 * the picked pair differs from the pair the screen started with. onCreateView checks the required
 * views, builds mViews and seeds mInitialCountry and mInitialLanguage, either from the saved
 * bundle or from the repository's current codes. fillData then fills both spinners with their item
 * listeners detached and reattaches them afterwards. Apply calls store, which saves the new ids,
 * zeroes the application's lastSyncTime and starts a forced company reload that is handed the
 * previous codes. The initial pair, not the current selection, survives recreation through the
 * "state.data" array.
 */
package eu.galdarex.bgrouplibrary.fragments;

import androidx.viewbinding.ViewBindings;

import app.ui3.CountryNameKey;
import app.ui3.CountryAdapter;
import app.ui3.CountryLanguageListener;
import app.ui3.CountryLanguageViews;
import app.ui3.DispatchingCallback;
import app.ui3.LanguageAdapter;
import app.ui3.SelectionListener;

import app.consent.MultiComparator;
import app.callbacks2.BookmarkDaoHolder;
import app.common.MainApplication;

import callbacks.InfoBinding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.constraintlayout.widget.ConstraintLayout;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.localization.Country;
import eu.galdarex.bgrouplibrary.data.localization.Language;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import eu.galdarex.bgrouplibrary.repository.CountryLanguageRepository;
import eu.galdarex.bgrouplibrary.repository.LocaleSelection;
import eu.galdarex.bgrouplibrary.views.CustomProgressBar;
import eu.galdarex.bgrouplibrary.views.NoSelectionSpinner;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryLanguageFragment extends MasterFragment  {

    /**
     * Singleton obtained in onCreateView; its countryCode and languageCode are the currently saved
     * pair, and its countries map supplies the country spinner.
     */
    private CountryLanguageRepository mRepository;
    public CountryLanguageViews mViews;
    /**
     * Baseline pair that hasDataChanged compares against. It is set once per view creation and
     * written to the saved state; nothing in this class moves it after a store.
     */
    public Language mInitialLanguage;
    public Country mInitialCountry;

    /**
     * Replaced on every fill; getSelectedCountry and getSelectedLanguage read items from these by
     * spinner position.
     */
    public CountryAdapter mCountryAdapter;
    public LanguageAdapter mLanguageAdapter;

    public CountryLanguageListener mListener;
    public boolean mAutoChange = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against
        // container; the lint warning for that is suppressed.
        @SuppressLint("InflateParams") final View v = inflater.inflate(R.layout.fragment_countrylanguage, null, false);

        /*
         * Binding views
         */
        int missingId = 2131427530;
        SimpleProgressButton applyButton = (SimpleProgressButton) ViewBindings.findChildViewById(v, R.id.departments_fragment_item);
        if (applyButton != null) {
            missingId = 2131428818;
            if ((CustomProgressBar) ViewBindings.findChildViewById(v, R.id.country_language_fragment_item) != null) {
                missingId = 2131428821;
                if ((CustomProgressBar) ViewBindings.findChildViewById(v, R.id.country_language_fragment_item_country_language_fragment) != null) {
                    missingId = 2131428972;
                    View divider = ViewBindings.findChildViewById(v, R.id.country_language_fragment_item_country_language_fragment_2);
                    if (divider != null) {
                        missingId = 2131428973;
                        View secondDivider = ViewBindings.findChildViewById(v, R.id.departments_fragment_item_departments_fragment_2);
                        if (secondDivider != null) {
                            missingId = 2131429046;
                            NoSelectionSpinner countrySpinner = (NoSelectionSpinner) ViewBindings.findChildViewById(v, R.id.country_language_fragment_item_country_language_fragment_3);
                            if (countrySpinner != null) {
                                missingId = 2131429048;
                                NoSelectionSpinner languageSpinner = (NoSelectionSpinner) ViewBindings.findChildViewById(v, R.id.country_language_fragment_item_country_language_fragment_4);
                                if (languageSpinner != null) {
                                    missingId = 2131429243;
                                    if ((TextViewFont) ViewBindings.findChildViewById(v, R.id.catalog_management_fragment_item_catalog_management_fragment_2) != null) {
                                        missingId = 2131429244;
                                        if ((TextViewFont) ViewBindings.findChildViewById(v, R.id.country_language_fragment_item_country_language_fragment_5) != null) {
                                            missingId = 2131429257;
                                            if ((TextViewLocalizable) ViewBindings.findChildViewById(v, R.id.text_view_localizable_in_security_activity_security_activity_3) != null) {
                                                missingId = 2131429294;
                                                if ((TextViewFont) ViewBindings.findChildViewById(v, R.id.country_language_fragment_item_country_language_fragment_6) != null) {
                                                    missingId = 2131429295;
                                                    if ((TextViewFont) ViewBindings.findChildViewById(v, R.id.country_language_fragment_item_country_language_fragment_7) != null) {
                                                        missingId = 2131429369;
                                                        TextViewFont title = (TextViewFont) ViewBindings.findChildViewById(v, R.id.subtitle_cut_corner_image_text_binding);
                                                        if (title != null) {
                                                            ConstraintLayout root = (ConstraintLayout) v;
                                                            // The holder gets the root and the kept views and is
                                                            // registered through MasterFragment's
                                                            // setViewBinding.
                                                            setViewBinding(new BookmarkDaoHolder(root, applyButton, divider,
                                                                    secondDivider, countrySpinner, languageSpinner, title));

                                                            // Only these four views are used later, through
                                                            // mViews; every method that touches mViews needs
                                                            // onCreateView to have run first.
                                                            CountryLanguageViews views = new CountryLanguageViews();
                                                            views.title = title;
                                                            views.languageSpinner = languageSpinner;
                                                            views.countrySpinner = countrySpinner;
                                                            views.applyButton = applyButton;

                                                            mViews = views;

                                                            /*
                                                             * Create & prepare auxiliary objects
                                                             */
                                                            mRepository = CountryLanguageRepository.getInstance(MainApplication.appInstance);

                                                            /*
                                                             * Load data
                                                             */

                                                            if (savedInstanceState != null && savedInstanceState.getParcelableArray("state.data") != null) {
                                                                // Index 0 is the language and index 1 the country,
                                                                // matching the order written in onSaveInstanceState;
                                                                // either entry may be null if it was null when
                                                                // saved.
                                                                final Parcelable[] dataToRestore = savedInstanceState.getParcelableArray("state.data");
                                                                mInitialLanguage = (Language) dataToRestore[0];
                                                                mInitialCountry = (Country) dataToRestore[1];

                                                            } else {

                                                                // On first creation the pair is resolved from the
                                                                // repository's currently saved codes, so the
                                                                // spinners open on the active selection.
                                                                LocaleSelection selection = mRepository.selectCountryLanguage(getContext(), mRepository.countryCode, mRepository.languageCode, true);

                                                                mInitialCountry = selection.country;
                                                                mInitialLanguage = selection.language;

                                                            }

                                                            // Must run after mRepository and mViews are set,
                                                            // because fillData reads both.
                                                            fillData(mInitialCountry,  mInitialLanguage);

                                                            /*
                                                             * Setting event listeners
                                                             */
                                                            mViews.applyButton.setOnClickListener(this::onApplyClick);

                                                            // The title is hidden only when arguments exist and
                                                            // the flag is explicitly false; missing arguments or
                                                            // a missing key use the default true and keep it
                                                            // visible. The apply button below follows the same
                                                            // rule.
                                                            mViews.title.setVisibility(getArguments() != null && !getArguments().getBoolean("arg.show.title", true) ? View.GONE : View.VISIBLE);

                                                            mViews.applyButton.setVisibility(getArguments() != null && !getArguments().getBoolean("arg.show.apply.button", true) ? View.GONE : View.VISIBLE);

                                                            mViews.countrySpinner.spinner.setNotifySame(true);
                                                            mViews.languageSpinner.spinner.setNotifySame(true);

                                                            // Right after filling, the selection equals the
                                                            // baseline, so the apply button normally starts
                                                            // disabled.
                                                            updateUI();

                                                            return root;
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
        // Reached only when one of the nested lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(missingId)));
    }

    /**
     * Static entry point for callers outside the fragment; it delegates to the private click
     * handler.
     */
    public static void handleApplyClick(CountryLanguageFragment fragment, View view) {
        fragment.onApplyClick(view);
    }

    /**
     * Apply always passes showProgress true, so a click also triggers
     * MainApplication.broadcastLogout inside store.
     */
    private void onApplyClick(View view) {
        store(true);
    }

    @Override
    public void onStart() {

        super.onStart();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // Stores the baseline rather than the spinner selection, so a restored screen compares
        // against the same starting pair.
        outState.putParcelableArray("state.data", new Parcelable[]{
                        mInitialLanguage,
                        mInitialCountry}
        );

    }

    /**
     * Listeners are detached while the adapters are replaced and selections set, then reattached.
     * With a null country the language spinner receives an empty list, no selection and is
     * disabled.
     */
    public void fillData(Country country, Language language) {

        disableUserInteractionListener();

        // A fresh list copy is sorted, so the repository's map values are left untouched.
        fillCountries(new ArrayList<>(mRepository.countries.values()), country);

        if (country != null) {
            // The list returned by getLanguages is passed straight through and is sorted in place
            // by fillLanguages.
            fillLanguages(country.getLanguages(), language);
        } else {
            fillLanguages(new ArrayList<>(), null);
        }

        mViews.languageSpinner.setEnabled(country != null);

        enableUserInteractionListener();
    }

    private void disableUserInteractionListener() {
        mViews.countrySpinner.setOnItemSelectedListener(null);
        mViews.languageSpinner.setOnItemSelectedListener(null);
    }

    private void enableUserInteractionListener() {
        mViews.countrySpinner.setOnItemSelectedListener(mCountryListener);
        mViews.languageSpinner.setOnItemSelectedListener(mLanguageListener);
    }


    /**
     * Sorts the given list in place with a CountryComparator keyed by CountryNameKey, then builds
     * a new adapter from the sorted array. The selection is only applied when selectedCountry is
     * non-null.
     */
    private void fillCountries(List<Country> countries, Country selectedCountry) {

        Collections.sort(countries,new Country.CountryComparator(new CountryNameKey()));

        mCountryAdapter = new CountryAdapter(this, getContext(), countries.toArray(new Country[countries.size()]));
        mViews.countrySpinner.setAdapter(mCountryAdapter);

        if (selectedCountry != null) {
            int position = mCountryAdapter.getPosition(selectedCountry);
            // isFirstSelection is cleared before every programmatic setSelection here; keep that
            // order.
            mViews.countrySpinner.isFirstSelection = false;
            mViews.countrySpinner.spinner.setSelection(position);
        }

    }


    /**
     * Same pattern as fillCountries: an in-place sort with MultiComparator(6), a new adapter, and
     * an optional programmatic selection preceded by clearing isFirstSelection.
     */
    public final void fillLanguages(List<Language> languages, Language selectedLanguage) {

        Collections.sort(languages,new MultiComparator(6));

        mLanguageAdapter = new LanguageAdapter(this, getContext(), languages.toArray(new Language[languages.size()]));
        mViews.languageSpinner.setAdapter(mLanguageAdapter);

        if (selectedLanguage != null) {
            int position = mLanguageAdapter.getPosition(selectedLanguage);
            mViews.languageSpinner.isFirstSelection = false;
            mViews.languageSpinner.spinner.setSelection(position);
        }

    }

    /**
     * Both listeners are built once with this fragment, differing only in the second argument;
     * enableUserInteractionListener attaches them after each fill.
     */
    private final AdapterView.OnItemSelectedListener mCountryListener = new SelectionListener(this, 0);
    private final AdapterView.OnItemSelectedListener mLanguageListener = new SelectionListener(this, 1);

    /**
     * Position is -1 when the spinner has no adapter, and the result is null when mCountryAdapter
     * is unset or the position is negative. For example, an empty spinner gives -1, which gives
     * null.
     */
    public final Country getSelectedCountry() {

        final Country country;

        NoSelectionSpinner countrySpinner = mViews.countrySpinner;
        int countryPosition = countrySpinner.adapter != null ? countrySpinner.getSelectedItemPosition() : -1;

        if (mCountryAdapter != null && countryPosition >= 0)

            country = mCountryAdapter.getItem(countryPosition);

        else

            country = null;

        return country;

    }

    /**
     * Same rule as getSelectedCountry, applied to the language spinner and mLanguageAdapter.
     */
    private Language getSelectedLanguage() {

        final Language language;

        NoSelectionSpinner languageSpinner = mViews.languageSpinner;
        int languagePosition = languageSpinner.adapter != null ? languageSpinner.getSelectedItemPosition() : -1;

        if (mLanguageAdapter != null && languagePosition >= 0) {

            language = mLanguageAdapter.getItem(languagePosition);

        } else {

            language = null;

        }

        return language;

    }

    public Language getLanguage() {

        return getSelectedLanguage();

    }

    public Country getCountry() {

        return getSelectedCountry();

    }

    /**
     * Recomputes the apply button state and forces both spinners visible.
     */
    public final void updateUI() {

        mViews.applyButton.setEnabled(hasDataChanged());

        mViews.countrySpinner.setVisibility(View.VISIBLE);
        mViews.languageSpinner.setVisibility(View.VISIBLE);

    }

    /**
     * Returns false while either spinner has no selection. Otherwise it returns true if either
     * baseline is null or differs by equals. Example: baseline (country A, language X) and
     * selection (A, Y) give a language mismatch, so true; (A, X) against (A, X) gives false.
     */
    public boolean hasDataChanged() {

        final boolean result;

        if (getSelectedCountry() == null ||  getSelectedLanguage() == null) {

            result = false;

        } else if ((mInitialLanguage == null || !mInitialLanguage.equals(getSelectedLanguage())) ||
                (mInitialCountry == null || !mInitialCountry.equals(getSelectedCountry()))) {

            result = true;

        } else {

            result = false;

        }

        return result;

    }

    /**
     * Returns false and does nothing when either selection is missing. Otherwise it persists the
     * new ids, sets lastSyncTime to 0 and starts a forced company reload. It returns true as
     * soon as the reload has started, not when it finishes.
     */
    public boolean store(boolean showProgress) {

        final boolean result;

        final Country country = getSelectedCountry();
        final Language language = getSelectedLanguage();

        if (country == null || language == null) {

            result = false;

        } else {

            // Only callers passing true trigger the logout broadcast; the loading state below is
            // set either way.
            if (showProgress) {
                MainApplication.broadcastLogout();
            }

            showProgressDialog(country, language);

            Context context = getContext();
            DispatchingCallback callback = new DispatchingCallback(0, this, country);
            // the codes in use before the new selection is saved
            String previousCountryCode = mRepository.countryCode;
            String previousLanguageCode = mRepository.languageCode;
            mRepository.saveCountryLanguage(context, country.getId(), language.getId());
            MainApplication.appInstance.lastSyncTime = 0L;
            // The InfoBinding receives the repository, context, dispatching callback and the codes
            // captured before saveCountryLanguage overwrote them.
            CompanyRepository.getInstance(context).loadCompany(context, true,
                    new InfoBinding(mRepository, context, callback, previousCountryCode, previousLanguageCode), true);

            result = true;

        }

        return result;

    }

    public void setListener(CountryLanguageListener listener) {
        mListener = listener;
    }

    /**
     * Overrides the argument-driven visibility set in onCreateView; it needs mViews, so call it
     * only after the view exists. setTitleVisible below has the same requirement.
     */
    public void setApplyButtonVisible(boolean visible) {
        mViews.applyButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleVisible(boolean visible) {
        mViews.title.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAutoChange(boolean autoChange) {
        mAutoChange = autoChange;
    }


    /**
     * Progress is shown as the apply button's loading state.
     */
    private void showProgressDialog(Country country, Language language) {
        mViews.applyButton.setLoading(true);
    }

    /**
     * Public so the loading state can be cleared from outside the fragment once the reload reports
     * back.
     */
    public final void hideProgressDialog() {
        mViews.applyButton.setLoading(false);
    }

}
