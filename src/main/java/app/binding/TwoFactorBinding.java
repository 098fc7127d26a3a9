/*
 * Wraps the two-factor code dialog. inflate builds the layout and hands its root to bind, which
 * casts it to LinearLayout, and the private constructor fetches ten child views with
 * RequiredView.find. The code is entered in four separate EditText fields numbered 1 to 4, and the
 * binding holds no combined value.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of dialog_two_factor_code: the verification code dialog: four one-digit fields, the message, confirm and the links that ask for a new code.
 */
public final class TwoFactorBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final LinearLayout formContainer;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final EditText codeInput1;
    @NonNull
    public final EditText codeInput2;
    @NonNull
    public final EditText codeInput3;
    @NonNull
    public final EditText codeInput4;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final TextView resendCodeLabel;
    @NonNull
    public final TextView resendCodeLink;
    @NonNull
    public final LinearLayout statusGroup;

    /**
     * The ten lookups run in field order, from form_container to status_group. Each one searches
     * the whole tree below root, so nested views are found too, and the first missing id throws a
     * NullPointerException naming it.
     */
    private TwoFactorBinding(@NonNull LinearLayout root) {
        this.root = root;
        formContainer = RequiredView.find(root, R.id.form_container);
        messageText = RequiredView.find(root, R.id.message_text);
        codeInput1 = RequiredView.find(root, R.id.code_input_1);
        codeInput2 = RequiredView.find(root, R.id.code_input_2);
        codeInput3 = RequiredView.find(root, R.id.code_input_3);
        codeInput4 = RequiredView.find(root, R.id.code_input_4);
        confirmButton = RequiredView.find(root, R.id.confirm_button);
        resendCodeLabel = RequiredView.find(root, R.id.resend_code_label);
        resendCodeLink = RequiredView.find(root, R.id.resend_code_link);
        statusGroup = RequiredView.find(root, R.id.status_group);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static TwoFactorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, the inflated layout's own root reaches bind and must be a
        // LinearLayout for the cast to pass.
        return bind(inflater.inflate(R.layout.dialog_two_factor_code, parent, attachToParent));
    }

    @NonNull
    public static TwoFactorBinding bind(@NonNull View rootView) {
        return new TwoFactorBinding((LinearLayout) rootView);
    }
}
