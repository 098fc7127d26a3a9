/*
 * Forwards callbacks from several screens to whichever object target holds, with kind choosing the
 * behaviour: login and forgot-password progress, suggestion and upload results for the quick
 * article view, cart comment focus, facet removal, country and language changes, and the root view
 * for binding. Each callback casts target to the type its screen uses and then calls that object's
 * members directly. No state is shared beyond kind and target, so calls may come in any order.
 */
package app.scope;

import app.dispatch.ArticlesBinding;
import app.subscription.AdapterViewHolder;
import app.listeners.EditTextCallback;
import app.listeners.EmptyTag;
import app.ui3.OnFacetClickListener;
import app.addresses.adapter.SuggestionAdapter;
import app.binding.ToggleCutCornerBinding;
import app.common.MainApplication;
import app.addresses.adapter.SuggestionItem;
import app.subscription2.QuickArticleAddController;
import app.request.PasswordRequestListener;
import android.support.v4.media.session.AppHelpers;
import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.hybris.mobile.lib.http.error.ErrorList;
import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import eu.galdarex.bgrouplibrary.data.localization.Country;
import eu.galdarex.bgrouplibrary.data.localization.Language;
import eu.galdarex.bgrouplibrary.data.search.facetdata.Facet;
import eu.galdarex.bgrouplibrary.data.search.facetdata.FacetValue;
import eu.galdarex.bgrouplibrary.data.search.suggestions.Suggestion;
import eu.galdarex.bgrouplibrary.data.search.suggestions.SuggestionList;
import eu.galdarex.bgrouplibrary.fragments.CCLoginFragment;
import eu.galdarex.bgrouplibrary.fragments.ForgotPasswordFragment;
import eu.galdarex.bgrouplibrary.fragments.ProductSearchFilterFragment;
import eu.galdarex.bgrouplibrary.fragments.SettingsFragment;
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;
import eu.galdarex.bgrouplibrary.views.BgroupDrawerLayout;
import eu.galdarex.bgrouplibrary.views.BgroupEditText;
import eu.galdarex.bgrouplibrary.views.BgroupViewPager;
import eu.galdarex.bgrouplibrary.views.CartCommentInput;
import eu.galdarex.bgrouplibrary.views.CustomProgressBar;
import eu.galdarex.bgrouplibrary.views.QuickArticleAddView;
import eu.galdarex.bgrouplibrary.views.cms.NotificationBar;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;
import java.util.ArrayList;
import java.util.Iterator;
import androidx.viewbinding.ViewBinding;
import app.ui3.CountryLanguageListener;

/**
 * Each kind expects a different target type, and every method casts target. Calling a method meant
 * for another kind fails with ClassCastException. The roles that the shrinker merged in from library
 * internals (no job goes through them) are in LibraryMultiDelegate.
 */
public final class MultiDelegate implements EditTextCallback, ViewBinding, PasswordRequestListener, OnFacetClickListener, CountryLanguageListener {
    // Selects which of the merged behaviours this instance provides.
    public final int kind;
    /**
     * The object every callback casts to its expected type; getRoot also returns it as the binding
     * root.
     */
    public Object target;

    /**
     * Only the first view is kept as target; the second view is not stored.
     */
    public MultiDelegate(View view, View view2, int i) {
        this.kind = i;
        this.target = view;
    }

    public MultiDelegate(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * kind is fixed at 16 so getRoot returns this drawer layout; the other seven arguments are not
     * kept.
     */
    public MultiDelegate(BgroupDrawerLayout bgroupDrawerLayout, AppBarLayout appBarLayout, BgroupDrawerLayout bgroupDrawerLayout2, FrameLayout frameLayout, ToggleCutCornerBinding toggleCutCornerBinding, NotificationBar notificationBar, TabLayout tabLayout, AdvancedToolbar advancedToolbar) {
        this.kind = 16;
        this.target = bgroupDrawerLayout;
    }

    @Override
    public void onCountryLanguageSaved(boolean z, boolean z2) {
        // Only the second flag is passed on to the restart, together with the settings fragment's
        // activity; the first flag is ignored.
        MainApplication.restartApp(((SettingsFragment) this.target).getActivity(), z2);
    }

    @Override
    public void onRequestStarted() {
        // Kind 23 serves the login fragment; every other kind treats target as the forgot-password
        // fragment.
        if (this.kind == 23) {
            CCLoginFragment cCLoginFragment = (CCLoginFragment) this.target;
            // The login button is only put into indeterminate progress when it exists, while the
            // keyboard is hidden either way.
            if (cCLoginFragment.loginButtonLogin != null) {
                cCLoginFragment.loginButtonLogin.setIndeterminateProgressMode(true);
                cCLoginFragment.loginButtonLogin.setProgress(1);
            }
            FragmentActivity activity = cCLoginFragment.getActivity();
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).hideKeyboard(cCLoginFragment.getView());
                return;
            }
            return;
        }
        ForgotPasswordFragment forgotPasswordFragment = (ForgotPasswordFragment) this.target;
        FragmentActivity activity2 = forgotPasswordFragment.getActivity();
        if (activity2 instanceof BaseActivity) {
            ((BaseActivity) activity2).hideKeyboard(forgotPasswordFragment.getView());
        }
        // Unlike the login branch, the button is used without a null check, after the keyboard has
        // been hidden.
        forgotPasswordFragment.button.setProgress(1);
    }

    public void updateSuggestions(SuggestionList list) {
        SuggestionAdapter suggestionAdapter = ((QuickArticleAddView) this.target).suggestionAdapter;
        // Capacity is the raw suggestion count, or 0 when the list or its suggestions are null; a
        // null list then empties the adapter.
        ArrayList arrayList = new ArrayList(list != null && list.getSuggestions() != null ? list.getSuggestions().size() : 0);
        if (!(list == null || list.getSuggestions() == null)) {
            Iterator<Suggestion> it = list.getSuggestions().iterator();
            while (it.hasNext()) {
                Suggestion next = it.next();
                // Null entries and suggestions missing a url, title or article id are skipped, so
                // 3 suggestions with one null title give 2 items.
                if (!(next == null || next.getUrl() == null || next.getTitle() == null || next.getArticleId() == null)) {
                    arrayList.add(new SuggestionItem(next));
                }
            }
        }
        // items and the displayed contents are both replaced with the same filtered list before
        // the adapter is notified.
        ArrayList arrayList2 = suggestionAdapter.items;
        arrayList2.clear();
        arrayList2.addAll(arrayList);
        suggestionAdapter.clear();
        suggestionAdapter.addAll(arrayList);
        suggestionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEditTextReady(BgroupEditText bgroupEditText) {
        CartCommentInput cartCommentInput = (CartCommentInput) this.target;
        // equals is called on the comment input's own tag, so that tag must be set; focus is
        // cleared only when the ready edit text carries an equal tag.
        if (cartCommentInput.getTag().equals(bgroupEditText.getTag())) {
            cartCommentInput.clearFocus();
        }
    }

    /**
     * Kind 25: a selected facet value's query toggles it off, so the search runs again without it.
     */
    @Override
    public void onFacetDeselected(Facet facet) {
        ProductSearchFilterFragment fragment = (ProductSearchFilterFragment) this.target;
        // Only the first selected value triggers a request, for page "1"; a facet with no selected
        // value sends nothing.
        for (FacetValue value : facet.getValues()) {
            if (value.getSelected()) {
                fragment.createAndExecuteProductSearchFacetRequest(value.getQuery().getUrl(), "1");
                return;
            }
        }
    }

    /**
     * Applies the chosen country and language inside the settings fragment without the restart
     * that onCountryLanguageSaved performs.
     */
    @Override
    public void onCountryLanguageChanged(Country country, Language language) {
        ((SettingsFragment) this.target).applyLanguageLocally(country, language);
    }

    /**
     * The button and the input are reset first on both outcomes, so the user can type again even
     * after a failed upload.
     */
    public void onUploadFinished(boolean z, ErrorList errorList) {
        QuickArticleAddView view = (QuickArticleAddView) this.target;
        ((SimpleProgressButton) view.binding.first).setLoading(false);
        ((AppCompatMultiAutoCompleteTextView) view.binding.second).setEnabled(true);
        // Success clears the typed text and the chosen tokens; failure leaves them in place and
        // shows the error list instead.
        if (z) {
            ((AppCompatMultiAutoCompleteTextView) view.binding.second).setText("");
            view.selectedTokens.items.clear();
        } else {
            AppHelpers.showErrorMessage(view.getContext(), errorList, null);
        }
        // The listener is optional, but when set it must be an ArticlesBinding; its controller
        // hears the result, and only success reloads the subscription details.
        EmptyTag listener = view.subscriptionRequestListener;
        if (listener != null) {
            ArticlesBinding articlesBinding = (ArticlesBinding) listener;
            ((QuickArticleAddController) articlesBinding.controller).onRequestCompleted(z);
            if (z) {
                ((AdapterViewHolder) articlesBinding.holder).getAdapter().activity.loadSubscriptionDetails();
            }
        }
    }

    @Override
    public View getRoot() {
        // Kind 16 yields the drawer layout, 17 the view pager, and any other kind the progress
        // bar.
        switch (this.kind) {
            case 16:
                return (BgroupDrawerLayout) this.target;
            case 17:
                return (BgroupViewPager) this.target;
            default:
                return (CustomProgressBar) this.target;
        }
    }

}
