/*
 * Binds the not-found screen, which has three TextViews for the error code, the message and the
 * sub-message under a LinearLayout root. inflate hands the new tree to bind, whose cast feeds the
 * private constructor, where each text view is resolved by id once.
 */
package eu.galdarex.bgrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.binding.RequiredView;
import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of activity_not_found: the error code, message and sub-message of the not-found screen.
 */
public final class ActivityNotFoundBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView errorCodeText;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final TextView subMessageText;

    /**
     * The three texts are only located here; the error code and message strings are set by the
     * caller.
     */
    private ActivityNotFoundBinding(@NonNull LinearLayout root) {
        this.root = root;
        errorCodeText = RequiredView.find(root, R.id.activity_not_found_error_code_text);
        messageText = RequiredView.find(root, R.id.activity_not_found_message_text);
        subMessageText = RequiredView.find(root, R.id.activity_not_found_sub_message_text);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityNotFoundBinding inflate(@NonNull LayoutInflater inflater) {
        // The parent is null, so the returned root is not attached and its layout_ attributes are
        // not applied.
        return bind(inflater.inflate(R.layout.activity_not_found, null, false));
    }

    @NonNull
    public static ActivityNotFoundBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout throws ClassCastException.
        return new ActivityNotFoundBinding((LinearLayout) rootView);
    }
}
