/*
 * Holds only the FrameLayout root of several layouts. Each layout has its own constructor that
 * records a fixed variant from 0 to 3, and a general constructor takes any variant from the
 * caller. Of each constructor's arguments, only the frame becomes a field. Other views must be
 * reached through getRoot, which returns the frame whatever the variant.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;
import eu.galdarex.bgrouplibrary.views.DepartmentView;
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

import layouts.InfoSectionBinding;

public final class FrameContainerBinding implements ViewBinding {
    // Selects the layout this binding was created for; every variant has the same root
    public final int variant;

    @NonNull
    public final FrameLayout frame;

    /**
     * Takes the variant from the caller. ListRefreshBinding passes 4 here, a value no other
     * constructor sets.
     */
    public FrameContainerBinding(@NonNull FrameLayout frame, int variant) {
        this.variant = variant;
        this.frame = frame;
    }

    public FrameContainerBinding(@NonNull FrameLayout frame, @NonNull LinearLayout content,
            @NonNull TextView firstText, @NonNull TextView secondText,
            @NonNull TextView thirdText, @NonNull TextView fourthText) {
        this.variant = 3;
        this.frame = frame;
    }

    public FrameContainerBinding(@NonNull FrameLayout frame, @NonNull LinearLayout content,
            @NonNull FrameLayout innerFrame, @NonNull ButtonLocalizable firstButton,
            @NonNull ButtonLocalizable secondButton) {
        this.variant = 2;
        this.frame = frame;
    }

    public FrameContainerBinding(@NonNull FrameLayout frame, @NonNull AdvancedToolbar toolbar,
            @NonNull DepartmentView department) {
        this.variant = 1;
        this.frame = frame;
    }

    /**
     * Variant 0. Besides views, it accepts other bindings: two FrameContainerBinding instances and
     * one InfoSectionBinding.
     */
    public FrameContainerBinding(@NonNull FrameLayout frame, @NonNull FrameLayout innerFrame,
            @NonNull FrameContainerBinding firstContainer, @NonNull InfoSectionBinding articles,
            @NonNull FrameContainerBinding secondContainer, @NonNull AdvancedToolbar toolbar,
            @NonNull TextViewLocalizable title) {
        this.variant = 0;
        this.frame = frame;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Every branch returns the frame. Case 4 covers the variant that ListRefreshBinding passes
        // through the general constructor.
        switch (variant) {
            case 0:
                return frame;
            case 1:
                return frame;
            case 2:
                return frame;
            case 3:
                return frame;
            case 4:
                return frame;
            default:
                return frame;
        }
    }

}
