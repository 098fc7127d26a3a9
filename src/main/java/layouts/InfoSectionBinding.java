/*
 * Holds an info panel's LinearLayout root and the binding of its nested button section. bind finds
 * the button_section view and passes it to ButtonSectionBinding.bind, so both lookups must
 * succeed.
 */
package layouts;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of layout_info_section: the product screen's info panel with its retry button section.
 */
public final class InfoSectionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final ButtonSectionBinding buttonSection;

    public InfoSectionBinding(@NonNull LinearLayout layout, @NonNull ButtonSectionBinding buttonSection) {
        this.layout = layout;
        this.buttonSection = buttonSection;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return layout;
    }

    @NonNull
    public static InfoSectionBinding bind(@NonNull View rootView) {
        // findViewById also matches the root itself or any deeper descendant; the match becomes
        // the nested binding's root, so it must be a FrameLayout.
        View buttonSection = rootView.findViewById(R.id.button_section);
        if (buttonSection == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.button_section));
        }
        // The nested bind throws in turn when section_button is missing inside that view.
        return new InfoSectionBinding((LinearLayout) rootView, ButtonSectionBinding.bind(buttonSection));
    }
}
