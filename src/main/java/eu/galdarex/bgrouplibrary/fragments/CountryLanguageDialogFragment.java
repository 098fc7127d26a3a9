/*
 * A title-less dialog that hosts a CountryLanguageFragment as its child for choosing country and
 * language. After the view is created, the child's own title and apply button are hidden. The
 * child then applies changes automatically and reports them to a MultiHandler listener, while the
 * dialog's OK button routes clicks through a ClickRouter. The dialog cannot be cancelled, and show
 * does nothing while an added fragment already uses the same tag.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.listeners.ClickRouter;

import app.ui3.CountryLanguageListener;

import app.dispatch.MultiHandler;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.LanguageActivity;
import eu.galdarex.bgrouplibrary.views.localization.ProgressButtonLocalizable;

public class CountryLanguageDialogFragment extends AppCompatDialogFragment {

    public static final String TAG = "CountryLanguageDialogFragment";

    public View mRootView;
    public LanguageActivity mActivity;
    private ProgressButtonLocalizable btnOk;
    public ProgressDialog mProgressDialog;
    public CountryLanguageFragment countryLanguageFragment;
    /**
     * A MultiHandler built with this dialog; it is handed to the child fragment in onViewCreated.
     */
    private CountryLanguageListener mListener = new MultiHandler(this, 24);

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // The cast requires the host to be a LanguageActivity, otherwise ClassCastException is
        // thrown; the reference is cleared in onDetach.
        this.mActivity = (LanguageActivity) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();

        // The window feature has to be requested before content is set, and onCreateDialog runs
        // before the view is attached, so this is in time.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_country_language, container);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnOk = view.findViewById(2131427549);

        // The child is looked up in the child fragment manager, so the inflated layout must
        // contain it; the calls below assume it was found.
        countryLanguageFragment = (CountryLanguageFragment) getChildFragmentManager().findFragmentById(2131427703);
        countryLanguageFragment.setTitleVisible(false);
        countryLanguageFragment.setApplyButtonVisible(false);
        countryLanguageFragment.setListener(mListener);
        countryLanguageFragment.setAutoChange(true);

        // Back presses and outside taps no longer close the dialog, which leaves dismissal to
        // code.
        this.setCancelable(false);

        btnOk.setOnClickListener(new ClickRouter(this, 5));

        mRootView = view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // If a fragment with this tag is already added, nothing is shown, so repeated calls do not
        // stack dialogs; one that was found but is not added still lets a new one be shown.
        Fragment prev = manager.findFragmentByTag(tag);

        if (prev != null && prev.isAdded()) {
            return;
        }

        super.show(manager, tag);
    }

}
