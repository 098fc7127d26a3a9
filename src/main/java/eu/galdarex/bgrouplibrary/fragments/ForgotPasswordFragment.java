/*
 * Presents a password-recovery form and sends a recovery request for the entered email.
 * onCreateView inflates the layout, checks that four required child views exist, builds the
 * binding, copies views into fields and wires the submit button and the email text watcher.
 * Tapping submit validates the email with the inherited validateEmailAddress; only a valid address
 * reaches requestNewPassword, which sends a PUT to a localized path through the shared
 * MainApplication.restClient. The response goes to mPasswordResponseReceiver and request events go
 * to mOnPasswordRequestListener, while onDestroyView detaches the listeners that onCreateView
 * attached.
 */
package eu.galdarex.bgrouplibrary.fragments;

import urls.UrlBuilder;

import app.util.AppUtils;

import app.listeners.MultiTextWatcher;

import app.binding.ForgotPasswordBinding;

import app.ui3.ResponseCallback;

import app.common.FragmentErrorReceiver;

import app.common.MainApplication;

import app.core2.ServiceRepository;

import app.scope.MultiDelegate;


import app.request.PasswordRequestListener;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hybris.mobile.lib.http.error.ErrorList;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.EmptyResponse;
import eu.galdarex.bgrouplibrary.data.query.QueryForgottenPassword;
import eu.galdarex.bgrouplibrary.tools.RequestParams;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.localization.EditTextLocalizable;
import eu.galdarex.bgrouplibrary.views.localization.ProgressButtonLocalizable;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

import java.util.Collections;

public class ForgotPasswordFragment extends CommonFragment {

    /**
     * Null until doViewBinding runs in onCreateView; submitForm, requestNewPassword and
     * onDestroyView all rely on it being set.
     */
    private EditTextLocalizable editTextEmail;
    public ProgressButtonLocalizable button;

    private ForgotPasswordBinding forgotPasswordBinding;

    private final FragmentErrorReceiver mPasswordResponseReceiver = new ResponseCallback(this, 0);

    private final PasswordRequestListener mOnPasswordRequestListener = new MultiDelegate(this, 24);

    /**
     * removeTextChangedListener matches by instance, so the same final watcher object added in
     * onCreateView is the one removed in onDestroyView.
     */
    private final TextWatcher mTextWatcher = new MultiTextWatcher(this, 2);

    /**
     * Static bridge used by the click lambda in onCreateView; it forwards the click to the private
     * submitForm.
     */
    public static void onSubmitClicked(ForgotPasswordFragment thisObj, View view) {
        thisObj.submitForm(view);
    }

    private void submitForm(View view) {

        // Nothing is sent when validation fails, so an invalid address never reaches
        // requestNewPassword.
        if (validateInputEmail()) {
            Editable email = editTextEmail.getText();
            // A null Editable is sent as an empty string rather than as null.
            requestNewPassword(email != null
                    ? email.toString()
                    : ""
            );
        }
    }

    private boolean validateInputEmail() {
        return validateEmailAddress(editTextEmail);
    }

    /**
     * Must run after forgotPasswordBinding is assigned, as onCreateView does; before that the
     * field is null and this throws.
     */
    public void doViewBinding() {
        editTextEmail = forgotPasswordBinding.emailInput;
        button = forgotPasswordBinding.submitButton;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup mainContainer, Bundle savedInstanceState) {
        // Inflated with no parent, so no container layout params apply; the root is later cast to
        // LinearLayout for the binding.
        View root = inflater.inflate(R.layout.forgot_password_main, null, false);
        {
            // id is reassigned before each lookup, so when one returns null the exception names
            // that last view, e.g. a missing recovery_text is reported by its resource name.
            int id = R.id.submitButton;
            ProgressButtonLocalizable button = AppUtils.findChildViewById(root, id);
            if (button != null) {
                id = R.id.emailInput;
                EditTextLocalizable emailInput = AppUtils.findChildViewById(root, id);
                if (emailInput != null) {
                    // recoveryText and forgotPasswordHeader are only checked for presence; the
                    // binding receives just the root, the button and emailInput.
                    id = R.id.recovery_text;
                    TextViewLocalizable recoveryText = AppUtils.findChildViewById(root, id);
                    if (recoveryText != null) {
                        id = R.id.forgotPasswordHeader;
                        TextViewLocalizable forgotPasswordHeader = AppUtils.findChildViewById(root, id);
                        if (forgotPasswordHeader != null) {
                            setViewBinding(forgotPasswordBinding = new ForgotPasswordBinding((LinearLayout) root, button, emailInput));
                            doViewBinding();

                            // Error and completion labels come from localization keys;
                            // indeterminate mode shows a spinner instead of a measured progress
                            // value.
                            button.setErrorText(LocalizationManager.localize("forgot_password_blogin_repeat").toString());
                            button.setCompleteText(LocalizationManager.localize("forgot_password_login_success").toString());
                            button.setIndeterminateProgressMode(true);

                            button.setOnClickListener((view) -> onSubmitClicked(this, view));

                            editTextEmail.addTextChangedListener(mTextWatcher);

                            return forgotPasswordBinding.root;
                        }
                    }
                }
            }
            // Reached only when one of the four lookups returned null.
            throw new NullPointerException("Missing required view with ID: ".concat(
                    root.getResources().getResourceName(id)));
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches what onCreateView attached before the view hierarchy is released.
        editTextEmail.removeTextChangedListener(mTextWatcher);
        button.setOnClickListener(null);
        super.onDestroyView();
    }

    /**
     * Builds the query, fills the user id into the path_forgotten_password string resource to form
     * the URL, then sends a PUT that expects EmptyResponse on success and ErrorList on failure;
     * editTextEmail is passed in a one-element list.
     */
    public void requestNewPassword(String email) {
        QueryForgottenPassword queryForgottenPassword = new QueryForgottenPassword();
        queryForgottenPassword.setUserId(email);
        ServiceRepository restClient = MainApplication.restClient;
        // Endpoint is built from a string resource with the user id filled in
        String url = UrlBuilder.buildUrlWithResource(restClient.context, restClient.localeSettings, R.string.path_forgotten_password, new Object[]{queryForgottenPassword.getUserId()});
        restClient.sendRequest(mPasswordResponseReceiver, new RequestParams(15, EmptyResponse.class, ErrorList.class), false, null, url, null, null, "PUT", Collections.singletonList(editTextEmail), mOnPasswordRequestListener);
    }


}
