package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The lookup that the hand-written bindings share: a view anywhere below the root, or the
 * NullPointerException that names the missing id.
 */
public final class RequiredView {
    private RequiredView() {
    }

    @NonNull
    public static <T extends View> T find(@NonNull View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
