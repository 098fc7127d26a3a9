/*
 * Shows one settings row that states whether a local authentication PIN is set, and opens the
 * security settings when its title is tapped. onCreateView inflates the row and checks that each
 * required view exists, throwing with the name of the first missing id. It then shows the disabled
 * text until data arrives. initDataObserver ties a single observer to the SecurityMeasures live
 * data of the current user and reruns whenever the user changes, and updateUI turns the measures
 * into localized text. The fragment must be attached to a SettingsActivity, which handles the
 * click.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.util.AppUtils;

import app.listeners.ResultObserver;

import app.binding.FragmentBaustellenBinding;

import app.ui3.LocalizableTextHolder;

import app.common.MainApplication;

import app.consent.ui.ClickDispatcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.SettingsActivity;
import eu.galdarex.bgrouplibrary.data.SecurityMeasures;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.SecurityMeasuresRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

import java.util.Collection;

public class SecurityEntryFragment extends UserAwareFragment {

    private SettingsActivity mParent;
    private SecurityMeasuresRepository mRepository;
    private LocalizableTextHolder mViews;
    private final Observer securityMeasuresObserver = new ResultObserver(this, 7);

    /**
     * Static entry points that forward to the private handlers so code outside this class can
     * reach them.
     */
    public static void onEntryClick(SecurityEntryFragment fragment, View view) {
        fragment.onSecurityEntryClicked(view);
    }

    public static void onSecurityMeasures(SecurityEntryFragment fragment, SecurityMeasures measures) {
        fragment.updateUI(measures);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onUserChanged() {
        // Rebinds the observer to the new user's data; the row keeps its current text until that
        // data emits.
        initDataObserver(getUser());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a SettingsActivity.
        mParent = (SettingsActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a click arriving after detach is ignored.
        mParent = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRepository = SecurityMeasuresRepository.getInstance(MainApplication.appInstance);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated without a parent; the returned root is cast to ConstraintLayout below.
        final View view = inflater.inflate(R.layout.fragment_entry, null, false);
        final View entry = AppUtils.findViewByIdRecursive(view, R.id.entry);
        if (entry != null) {
            final TextViewLocalizable title = (TextViewLocalizable) AppUtils.findViewByIdRecursive(view, R.id.title);
            if (title != null) {
                final TextViewLocalizable description = (TextViewLocalizable) AppUtils.findViewByIdRecursive(view, R.id.description);
                if (description != null) {
                    final TextViewFont valueIndicator = (TextViewFont) AppUtils.findViewByIdRecursive(view, R.id.value_indicator);
                    if (valueIndicator != null) {
                        final TextViewLocalizable value = (TextViewLocalizable) AppUtils.findViewByIdRecursive(view, R.id.value);
                        if (value != null) {
                            setViewBinding(new FragmentBaustellenBinding((ConstraintLayout) view, entry, title, value));
                            LocalizableTextHolder localizableTextHolder = new LocalizableTextHolder();
                            localizableTextHolder.valueText = value;
                            // Must be set before updateUI runs, since updateUI writes into
                            // mViews.valueText.
                            mViews = localizableTextHolder;
                            title.setOnClickListener(new ClickDispatcher(this, 28));
                            // Until measures arrive, the row reads as disabled.
                            updateUI(null);
                            initDataObserver(getUser());
                            return (ConstraintLayout) view;
                        } else {
                            String resourceName = view.getResources().getResourceName(R.id.value);
                            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                        }
                    } else {
                        String resourceName = view.getResources().getResourceName(R.id.value_indicator);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    }
                } else {
                    String resourceName = view.getResources().getResourceName(R.id.description);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
            } else {
                String resourceName = view.getResources().getResourceName(R.id.title);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        } else {
            String resourceName = view.getResources().getResourceName(R.id.entry);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }

    /**
     * Removes the shared observer from every cached user's live data, so only one user drives the
     * row; with a null user it stays detached. It observes with the view lifecycle owner, so it
     * needs an existing view and stops observing when that view is destroyed.
     */
    private void initDataObserver(final User user) {
        // detach from the data of any previously observed user
        for (MutableLiveData liveData : mRepository.liveDataByUid.values()) {
            liveData.removeObserver(securityMeasuresObserver);
        }
        if (user == null) {
            return;
        }

        mRepository.getLiveData(user.getUid()).observe(getViewLifecycleOwner(),
                securityMeasuresObserver);
    }

    /**
     * Null measures or no PIN selects the disabled key; measures with hasPin() true select the
     * enabled key.
     */
    private void updateUI(final SecurityMeasures measures) {
        final String value;
        final String item;

        if (measures != null && measures.hasPin()) {
            item = "settings_local_authentication_pin_enabled";
        } else {
            item = "settings_local_authentication_pin_disabled";
        }

        value = LocalizationManager.localize(item).toString();

        mViews.valueText.setText(value);
    }

    private void onSecurityEntryClicked(final View v) {
        if (mParent != null) {
            mParent.openSecuritySettings();
        }
    }
}
