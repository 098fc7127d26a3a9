/*
 * Extends the product document screen with a language spinner alongside the code and type
 * spinners, and gives the language and code layouts DocumentClickListener instances that open
 * their spinners. onResponse merges the languages of both filtered document sets to decide whether
 * the language selector is shown and whether it can be changed. onDocumentsLoaded fills the
 * spinner from the repository's current locale and falls back to position 0 when that choice
 * matches no document. setDocumentFilter turns the three spinner selections into a DocumentFilter
 * and refreshes the shared ProductDocumentManager only when the filter changed.
 */
package eu.galdarex.bgrouplibrary.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;

import app.ui3.DocumentClickListener;
import app.ui3.LanguageSpinnerAdapter;
import app.ui3.LanguageItem;
import app.view.util.ViewHelpers;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.product.ProductDocuments;
import eu.galdarex.bgrouplibrary.repository.LocaleSelection;
import eu.galdarex.bgrouplibrary.repository.CountryLanguageRepository;
import eu.galdarex.bgrouplibrary.tools.DocumentFilter;
import eu.galdarex.bgrouplibrary.tools.ProductDocumentManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class BernerProductDocumentFragment extends ProductDocumentFragment {
    private LanguageSpinnerAdapter languageAdapter;
    private AppCompatSpinner mLanguageSelect;
    private TextView mLanguageSelectLabel;
    private View languageSelectLayout;
    private AppCompatImageView languageSpinnerImageView;
    private AppCompatImageView codeSpinnerImageView;
    private AppCompatImageView typeSpinnerImageView;
    /**
     * Created with index 2 along with the fragment, and attached to codeSelectLayout in
     * onViewCreated.
     */
    private View.OnClickListener codeSpinnerLayoutClickListener = new DocumentClickListener(this, 2);

    // Click targets invoked by DocumentClickListener
    public static void onLanguageSelectClick(BernerProductDocumentFragment fragment, View view) {
        fragment.performLanguageSelectClick(view);
    }

    public static void onTypeSelectClick(BernerProductDocumentFragment fragment, View view) {
        fragment.performTypeSelectClick(view);
    }

    public static void onCodeSelectClick(BernerProductDocumentFragment fragment, View view) {
        fragment.performCodeSelectClick(view);
    }

    private void performCodeSelectClick(View view) {
        // Spinner.performClick opens the spinner's choices, so tapping the surrounding layout acts
        // like tapping the spinner itself.
        this.mCodeSelect.performClick();
    }

    private void performTypeSelectClick(View view) {
        this.mTypeSelect.performClick();
    }

    private void performLanguageSelectClick(View view) {
        this.mLanguageSelect.performClick();
    }

    private void setLanguageSelectionEnabled(boolean z) {
        // Disabling the spinner also removes its arrow icon, so a list with a single language
        // shows nothing that invites a change.
        this.mLanguageSelect.setEnabled(z);
        ViewHelpers.setVisibleOrGone(this.languageSpinnerImageView, z);
    }

    @Override
    public void onDocumentsLoaded() {
        super.onDocumentsLoaded();
        // Without an activity the repository lookup below cannot run, so nothing is updated.
        if (getActivity() == null) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        CountryLanguageRepository companion = CountryLanguageRepository.getInstance(getActivity().getApplicationContext());
        LocaleSelection selectCountryLanguage = companion.selectCountryLanguage(getContext(), companion.countryCode, companion.languageCode, false);
        // Both language and country are needed; if either is null, the list stays empty.
        if (!(selectCountryLanguage.language == null || selectCountryLanguage.country == null)) {
            String lowerCase = selectCountryLanguage.language.getId().toLowerCase();
            String lowerCase2 = selectCountryLanguage.country.getId().toLowerCase();
            // The ids are lowercased for the Locale, so ids DE and AT give new Locale("de", "at"),
            // while formatLocaleName receives the ids unchanged.
            Locale locale = new Locale(lowerCase, lowerCase2);
            String formatLocaleName = ProductDocumentManager.formatLocaleName(selectCountryLanguage, selectCountryLanguage.language.getId(), selectCountryLanguage.country.getId());
            arrayList.add(new LanguageItem(formatLocaleName, locale));
        }
        this.languageAdapter.setItems(arrayList);
        // Selects the position equal to the item count: 1 after adding the repository locale, 0
        // for an empty list; what sits at each position is up to LanguageSpinnerAdapter.
        this.mLanguageSelect.setSelection(arrayList.size());
        // The item read back at that position may be null, which leaves the filter's locale null.
        LanguageItem localizedString2 = (LanguageItem) this.languageAdapter.getItemAt(this.mLanguageSelect.getSelectedItemPosition());
        DocumentFilter documentFilter = new DocumentFilter();
        documentFilter.productCode = (String) this.codeSpinnerAdapter.getItemAt(this.mCodeSelect.getSelectedItemPosition());
        documentFilter.docTypeName = (String) this.typeAdapter.getItemAt(this.mTypeSelect.getSelectedItemPosition());
        documentFilter.locale = localizedString2 != null ? localizedString2.locale : null;
        ProductDocumentManager mProductDocumentManager2 = this.mProductDocumentManager;
        ArrayList arrayList2 = new ArrayList();
        // Counts matches across both document sets, passing true for allDocuments and false for
        // documents, using a filter built like the one in setDocumentFilter but without
        // matchAnyLanguage.
        arrayList2.addAll(ProductDocumentManager.filterDocuments((ArrayList) mProductDocumentManager2.allDocuments.items, documentFilter, true));
        arrayList2.addAll(ProductDocumentManager.filterDocuments((ArrayList) mProductDocumentManager2.documents.items, documentFilter, false));
        // If the preselected locale matches no document, the selection drops back to position 0.
        if (arrayList2.size() == 0) {
            this.mLanguageSelect.setSelection(0);
        }
    }

    @Override
    public void onResponse(ProductDocuments productDocuments) {
        super.onResponse(productDocuments);
        ProductDocumentManager mProductDocumentManager = this.mProductDocumentManager;
        HashSet hashSet = new HashSet();
        // Union of the languages in both filtered sets, so a language present in both counts once;
        // for example, {de} and {de, fr} give 2.
        hashSet.addAll((HashSet) mProductDocumentManager.filteredAllDocuments.languages);
        hashSet.addAll((HashSet) mProductDocumentManager.filteredDocuments.languages);
        // Shown when any language exists, and enabled only when there are at least two; {de} alone
        // gives a selector that is shown but disabled.
        setShowLanguageSelection(hashSet.size() != 0);
        ProductDocumentManager mProductDocumentManager2 = this.mProductDocumentManager;
        HashSet hashSet2 = new HashSet();
        hashSet2.addAll((HashSet) mProductDocumentManager2.filteredAllDocuments.languages);
        hashSet2.addAll((HashSet) mProductDocumentManager2.filteredDocuments.languages);
        setLanguageSelectionEnabled(hashSet2.size() > 1);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Assigned before super.onViewCreated so that they are in place if the base class calls
        // overrides here, such as setupSpinner or updateUI, that read them.
        this.mLanguageSelect = (AppCompatSpinner) view.findViewById(R.id.fragment_product_document_language_spinner);
        this.mLanguageSelectLabel = (TextView) view.findViewById(R.id.fragment_product_document_language_label);
        view.findViewById(R.id.fragment_product_document_close).setOnClickListener(new DocumentClickListener(this, 0));
        this.languageSelectLayout = view.findViewById(R.id.fragment_product_document_language_container);
        this.languageSelectLayout.setOnClickListener(new DocumentClickListener(this, 1));
        this.codeSpinnerImageView = (AppCompatImageView) view.findViewById(R.id.fragmentProductDocumentCodeSpinnerImage);
        this.typeSpinnerImageView = (AppCompatImageView) view.findViewById(R.id.fragmentProductDocumentTypeSpinnerImage);
        this.languageSpinnerImageView = (AppCompatImageView) view.findViewById(R.id.fragmentProductDocumentLanguageSpinnerImage);
        super.onViewCreated(view, bundle);
        // Set after super.onViewCreated, so this listener replaces any that the base class put on
        // codeSelectLayout.
        this.codeSelectLayout.setOnClickListener(this.codeSpinnerLayoutClickListener);
    }

    @Override
    public void setCodeSelectionEnabled(boolean z) {
        super.setCodeSelectionEnabled(z);
        ViewHelpers.setVisibleOrGone(this.codeSpinnerImageView, z);
        // Disabling the layout as well stops taps on it from opening a disabled code spinner.
        this.codeSelectLayout.setEnabled(z);
    }

    @Override
    public void setDocumentFilter() {
        LanguageItem localizedString2 = (LanguageItem) this.languageAdapter.getItemAt(this.mLanguageSelect.getSelectedItemPosition());
        DocumentFilter documentFilter = new DocumentFilter();
        documentFilter.productCode = (String) this.codeSpinnerAdapter.getItemAt(this.mCodeSelect.getSelectedItemPosition());
        documentFilter.docTypeName = (String) this.typeAdapter.getItemAt(this.mTypeSelect.getSelectedItemPosition());
        documentFilter.locale = localizedString2 != null ? localizedString2.locale : null;
        // matchAnyLanguage is true exactly when the language selector is hidden.
        documentFilter.matchAnyLanguage = !this.mShowLanguageSelection;
        ProductDocumentManager mProductDocumentManager = this.mProductDocumentManager;
        DocumentFilter documentFilter2 = mProductDocumentManager.filter;
        // Refreshes only when no filter was set or the new one differs by DocumentFilter.equals,
        // so reselecting the same values does not call refresh.
        if (documentFilter2 == null || !documentFilter2.equals(documentFilter)) {
            mProductDocumentManager.filter = documentFilter;
            mProductDocumentManager.refresh();
        }
    }

    @Override
    public void setTypeSelectionEnabled(boolean z) {
        super.setTypeSelectionEnabled(z);
        ViewHelpers.setVisibleOrGone(this.typeSpinnerImageView, z);
    }

    @Override
    public void setupSpinner() {
        // The language adapter is created and attached before super.setupSpinner runs, and a
        // language pick is reported to mDocumentSelectionFilter.
        this.languageAdapter = new LanguageSpinnerAdapter(requireContext(), true);
        this.languageAdapter.setDropDownViewResource(R.layout.spinner_with_icon_content);
        this.mLanguageSelect.setAdapter(this.languageAdapter);
        this.mLanguageSelect.setOnItemSelectedListener(this.mDocumentSelectionFilter);
        super.setupSpinner();
    }

    @Override
    public void showContent() {
        this.mTitle.show();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Runs after super.updateUI; the language container, spinner, label and label's parent
        // then all follow mShowLanguageSelection together, either VISIBLE or GONE.
        ViewHelpers.setVisibleOrGone(this.languageSelectLayout, this.mShowLanguageSelection);
        this.mLanguageSelect.setVisibility(this.mShowLanguageSelection ? View.VISIBLE : View.GONE);
        this.mLanguageSelectLabel.setVisibility(this.mShowLanguageSelection ? View.VISIBLE : View.GONE);
        ((View) this.mLanguageSelectLabel.getParent()).setVisibility(this.mShowLanguageSelection ? View.VISIBLE : View.GONE);
    }
}
