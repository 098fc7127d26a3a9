/*
 * Shows a message panel whose title, message, successor details and optional vibration come from
 * fragment arguments. newInstance stores the values in a Bundle under fixed keys, and onCreateView
 * reads the same keys back after checking that five child views exist and installing the binding.
 * The successor is handed to CartViewUtilsKtKt.showSuccessorMessage together with the two main
 * message views.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.util.AppUtils;

import app.binding.FrameContainerBinding;

import app.cart.helpers.CartViewUtilsKtKt;

import app.common.VibrationUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.tools.CartModificationWrapper;

public class GenericBindeFragment extends MasterFragment  {

    /**
     * A null or empty title is not stored, so onCreateView later reads null and hides the title; a
     * null successor is stored as null.
     */
    public static GenericBindeFragment newInstance(@Nullable String title, String message, boolean vibrate, CartModificationWrapper successor) {

        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(title)) {
            args.putString("arg.title", title);
        }
        args.putString("arg.message", message);
        args.putBoolean("VIBRATE", vibrate);
        args.putSerializable("arg.successor", successor);

        GenericBindeFragment fragment = new GenericBindeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching; the root is cast to FrameLayout when
        // the binding is created.
        View view = inflater.inflate(R.layout.generic_bind_fragment, container, false);

        {
            // Same lookup chain as other fragments: id holds the last view tried, so a missing
            // view is named in the exception.
            int id = R.id.main_info_container;
            LinearLayout mainInfoContainer = AppUtils.findChildViewById(view, id);
            if (mainInfoContainer != null) {
                id = R.id.cartModificationMainMessageSuccessor;
                TextView cartModificationMainMessageSuccessor = AppUtils.findChildViewById(view, id);
                if (cartModificationMainMessageSuccessor != null) {
                    id = R.id.cartModificationMainMessage;
                    TextView cartModificationMainMessage = AppUtils.findChildViewById(view, id);
                    if (cartModificationMainMessage != null) {
                        id = R.id.cartModificationAlertMessage;
                        TextView cartModificationAlertMessage = AppUtils.findChildViewById(view, id);
                        if (cartModificationAlertMessage != null) {
                            id = R.id.cartModificationAlertTitle;
                            TextView cartModificationAlertTitle = AppUtils.findChildViewById(view, id);
                            if (cartModificationAlertTitle != null) {
                                setViewBinding(new FrameContainerBinding((FrameLayout)view , mainInfoContainer , cartModificationMainMessageSuccessor , cartModificationMainMessage , cartModificationAlertMessage , cartModificationAlertTitle));

                                // Without arguments the views keep their layout defaults and no
                                // vibration happens.
                                Bundle args = getArguments();
                                if (args != null) {
                                    cartModificationAlertTitle.setText(args.getString("arg.title"));
                                    // Example: newInstance(null, "msg", false, w) leaves
                                    // "arg.title" absent, getString returns null, isEmpty is true,
                                    // so the title is GONE.
                                    cartModificationAlertTitle.setVisibility(TextUtils.isEmpty(args.getString("arg.title")) ? View.GONE : View.VISIBLE);
                                    cartModificationAlertMessage.setText(args.getString("arg.message"));
                                    // The instanceof check turns a missing or differently typed
                                    // value into null before it is passed on.
                                    CartViewUtilsKtKt.showSuccessorMessage((args.getSerializable("arg.successor") instanceof CartModificationWrapper ? (CartModificationWrapper) args.getSerializable("arg.successor") : null), cartModificationMainMessage, cartModificationMainMessageSuccessor);
                                    // The default of true applies only when the key is absent;
                                    // newInstance always writes VIBRATE, so the caller's value is
                                    // used.
                                    if (args.getBoolean("VIBRATE", true)) {
                                        VibrationUtils.vibrateOnce(getContext());
                                    }
                                }
                                return view;
                            }
                        }
                    }
                }
            }
            // Reached when any of the five lookups returned null, naming the last id tried.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
    }
}
