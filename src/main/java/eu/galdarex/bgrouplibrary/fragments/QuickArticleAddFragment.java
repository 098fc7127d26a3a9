/*
 * Hosts a QuickArticleAddView inside a fragment and wires it to its user, suggestions and
 * presenter. onCreateView inflates the layout, wraps the root and the view in an ArticlesBinding,
 * registers that binding and stores a QuickArticleAddViews holder in mViews. setController,
 * onUserChanged and setSubscriptionRequestListener all read mViews, so they need onCreateView to
 * have run first. Cart modification lists reported to this fragment as a listener are wrapped and
 * handed to the hosting activity's navigation helper as a message.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.addresses.adapter.SuggestionAdapter;
import app.dispatch.ArticlesBinding;
import app.listeners.EmptyTag;
import ui.QuickArticleAddViews;
import androidx.viewbinding.ViewBindings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.fragment.app.FragmentActivity;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import eu.galdarex.bgrouplibrary.data.order.CartModificationList;
import eu.galdarex.bgrouplibrary.tools.CartModificationListListener;
import eu.galdarex.bgrouplibrary.tools.CartModificationWrapper;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.tools.ViewModelSource;
import eu.galdarex.bgrouplibrary.views.QuickArticleAddView;

import presenters.ConsentSetupParams;
import tokens.TokenList;

public class QuickArticleAddFragment extends UserAwareFragment implements CartModificationListListener {

    private QuickArticleAddViews mViews;

    @Override
    public void onCartModificationList(CartModificationList cartModificationList) {
        // getActivity is null while detached, and instanceof is false for null, so a list arriving
        // then, or under a host that is not a BaseActivity, is dropped without a message.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            CartModificationWrapper wrapper = new CartModificationWrapper(cartModificationList);
            wrapper.successorFound = true;
            ((BaseActivity) activity).navigationHelper.showMessage(null, true, wrapper);

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against
        // container; the root must be a FrameLayout because it is cast to one for the binding.
        View view = inflater.inflate(R.layout.fragment_quick_article_add, null, false);
        ArticlesBinding binding;
        QuickArticleAddView quickArticleAddView = (QuickArticleAddView) ViewBindings.findChildViewById(view, R.id.quick_article_add_view);
        // Fails fast with the resource name of the missing ID instead of letting a null child
        // reach the binding.
        if (quickArticleAddView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.quick_article_add_view));
        }
        binding = new ArticlesBinding(12, (FrameLayout) view, quickArticleAddView);
        // The same binding is registered with the base fragment and wrapped in mViews, so both
        // refer to one view tree.
        setViewBinding(binding);
        mViews = new QuickArticleAddViews(binding);

        return view;
    }

    @Override
    public void onUserChanged()
    {
        super.onUserChanged();

        // mViews is null until onCreateView has run, so a user change before that would throw
        // here.
        mViews.quickArticleAddView.setUser(getUser());
    }

    /**
     * Fields are assigned directly on the view; the presenter takes over the view's current
     * changeListener, so that listener must be set before this call. An existing selectedTokens
     * list is kept and only a null one is replaced by an empty TokenList.
     */
    public void setController(ViewModelSource mBndlrVM) {
        QuickArticleAddView quickArticleAddView = mViews.quickArticleAddView;
        quickArticleAddView.currentUser = getUser();
        quickArticleAddView.suggestionAdapter = new SuggestionAdapter(this);
        quickArticleAddView.presenter = new ConsentSetupParams(getContext(), this, mBndlrVM);
        quickArticleAddView.presenter.changeListener = quickArticleAddView.changeListener;
        if (quickArticleAddView.selectedTokens == null) {
            quickArticleAddView.selectedTokens = new TokenList(0);
        }
        ((AppCompatMultiAutoCompleteTextView) quickArticleAddView.binding.second).setAdapter(quickArticleAddView.suggestionAdapter);
        ((AppCompatMultiAutoCompleteTextView) quickArticleAddView.binding.second).setHint(LocalizationManager.localize("cart_quick_add_hint").toString());
    }

    /**
     * Delegates to the view held in mViews, so onCreateView must have run first.
     */
    public void setSubscriptionRequestListener(EmptyTag arg) {
        mViews.quickArticleAddView.setSubscriptionRequestListener(arg);
    }
}
