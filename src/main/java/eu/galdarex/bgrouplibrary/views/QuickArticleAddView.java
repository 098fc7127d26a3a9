/*
 * Provides a quick-add field for articles: an auto-complete text field with comma-separated tokens
 * and an add button, both taken from an inflated layout. The constructor stops with an exception
 * if either view is missing, then keeps them in a CallbackHolder (button first, text field second)
 * and wires the click, key and text-change listeners. init must be called afterwards to attach the
 * suggestion adapter, the presenter with the shared change listener, and the localized hint.
 */
package eu.galdarex.bgrouplibrary.views;

import helpers.CallbackHolder;

import app.util.AppUtils;

import app.listeners.EmptyTag;
import app.listeners.MultiTextWatcher;
import app.listeners.QuickAddKeyListener;

import tokens.TokenList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import app.consent.ui.ClickDispatcher;

import app.addresses.adapter.SuggestionAdapter;

import androidx.fragment.app.FragmentActivity;

import app.scope.MultiDelegate;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.tools.ViewModelSource;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;

import presenters.ConsentSetupParams;

public class QuickArticleAddView extends FrameLayout {
    public EmptyTag subscriptionRequestListener;

    /**
     * init casts second to the text field, so the order set in the constructor must be kept.
     */
    public final CallbackHolder binding;
    public SuggestionAdapter suggestionAdapter;
    public ConsentSetupParams presenter;
    public User currentUser;
    /**
     * Created in the constructor; its emptiness decides whether the add button starts enabled.
     */
    public TokenList selectedTokens;
    public String entryOrigin;
    /**
     * Created with the view and given to the presenter on each init.
     */
    public final MultiDelegate changeListener = new MultiDelegate(this, 11);
    public static final int defaultMode;

    static {
        defaultMode = 0;
    }

    public QuickArticleAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int layoutId = R.layout.view_quick_article_add;
        // Inflated against this layout without attaching, then added explicitly, so the layout's
        // root params are generated for this FrameLayout.
        View view = LayoutInflater.from(context).inflate(layoutId, this, false);
        addView(view);
        final int quickAddEditTextId = 2131427475;
        // The search goes recursively through the inflated tree. A missing view fails at once,
        // naming the resource that could not be found.
        AppCompatMultiAutoCompleteTextView quickAddEditText = (AppCompatMultiAutoCompleteTextView) AppUtils.findViewByIdRecursive(view, quickAddEditTextId);
        if (quickAddEditText == null) {
            String s = view.getResources().getResourceName(quickAddEditTextId);
            throw new NullPointerException("Missing required view with ID: " + s);
        }
        final int quickAddViewId = 2131427523;
        SimpleProgressButton quickAddButton = (SimpleProgressButton) AppUtils.findViewByIdRecursive(view, quickAddViewId);
        if (quickAddButton == null) {
            String missingId = view.getResources().getResourceName(quickAddViewId);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        // The inflated root must be a LinearLayout
        LinearLayout rootLayout = (LinearLayout) view;
        CallbackHolder holder = new CallbackHolder(9, false);
        holder.first = quickAddButton;
        holder.second = quickAddEditText;
        binding = holder;
        selectedTokens = new TokenList(0);
        quickAddButton.setOnClickListener(
                new ClickDispatcher(QuickArticleAddView.this, 10));
        // Tokens are split on commas, and suggestions appear after two typed characters.
        quickAddEditText.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        quickAddEditText.setThreshold(2);
        quickAddEditText.setOnKeyListener(new QuickAddKeyListener(this));
        quickAddEditText.addTextChangedListener(new MultiTextWatcher(this, 1));
        // The token list is new and empty at this point, so the button starts disabled.
        quickAddButton.setEnabled(!selectedTokens.items.isEmpty());

    }

    public final void init(FragmentActivity listener, User user, ViewModelSource view) {
        currentUser = user;
        // Each call creates a new adapter and presenter, while selectedTokens is rebuilt only when
        // it is null.
        suggestionAdapter = new SuggestionAdapter(listener);
        presenter = new ConsentSetupParams(listener, listener, view);
        presenter.changeListener = changeListener;
        if (selectedTokens == null) {
            selectedTokens = new TokenList(0);
        }
        ((AppCompatMultiAutoCompleteTextView) binding.second).setAdapter(suggestionAdapter);
        ((AppCompatMultiAutoCompleteTextView) binding.second).setHint(LocalizationManager.localize("cart_quick_add_hint").toString());
    }

    public EmptyTag getSubscriptionRequestListener() {
        return subscriptionRequestListener;
    }

    public void setEntryOrigin(final String entryOrigin) {
        this.entryOrigin = entryOrigin;
    }

    public void setSubscriptionRequestListener(EmptyTag subscriptionRequestListener) {
        this.subscriptionRequestListener = subscriptionRequestListener;
    }

    public void setUser(User user) {
        currentUser = user;
    }
}
