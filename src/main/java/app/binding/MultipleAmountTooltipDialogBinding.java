/*
 * Wraps the multiple-amount tooltip dialog's layout. inflate builds the view tree from the layout
 * resource, bind casts its root to LinearLayout, and the private constructor looks up six child
 * views below it through RequiredView.find. The instance holds only these view references and
 * keeps no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import eu.galdarex.bgrouplibrary.views.AdvancedScannerButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of multiple_amount_tooltip_dialog: the scanner's multiple amounts tooltip: its pages, their indicator, the demo scanner button with the finger over it, and the close button.
 */
public final class MultipleAmountTooltipDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final TabLayout viewPagerIndicator;
    @NonNull
    public final FrameLayout contentView;
    @NonNull
    public final AdvancedScannerButton scannerButton;
    @NonNull
    public final ImageView fingerImage;

    /**
     * Lookups run in field order, and the first id not found below root throws a
     * NullPointerException naming it. A layout missing finger_image, for example, fails only after
     * the five earlier views were found.
     */
    private MultipleAmountTooltipDialogBinding(@NonNull LinearLayout root) {
        this.root = root;
        closeButton = RequiredView.find(root, R.id.close_button);
        viewPager = RequiredView.find(root, R.id.view_pager);
        viewPagerIndicator = RequiredView.find(root, R.id.view_pager_indicator);
        contentView = RequiredView.find(root, R.id.content_view);
        scannerButton = RequiredView.find(root, R.id.scanner_button);
        fingerImage = RequiredView.find(root, R.id.finger_image);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static MultipleAmountTooltipDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.multiple_amount_tooltip_dialog, parent, attachToParent));
    }

    @NonNull
    public static MultipleAmountTooltipDialogBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout throws ClassCastException here, before any lookup
        // runs.
        return new MultipleAmountTooltipDialogBinding((LinearLayout) rootView);
    }
}
