package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of competitor_tooltip_dialog: the scanner's competitor product tooltip: its pages, their indicator and the close button.
 */
public final class CompetitorTooltipDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final TabLayout viewPagerIndicator;

    private CompetitorTooltipDialogBinding(@NonNull LinearLayout root) {
        this.root = root;
        closeButton = RequiredView.find(root, R.id.close_button);
        viewPager = RequiredView.find(root, R.id.view_pager);
        viewPagerIndicator = RequiredView.find(root, R.id.view_pager_indicator);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static CompetitorTooltipDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.competitor_tooltip_dialog, parent, attachToParent));
    }

    @NonNull
    public static CompetitorTooltipDialogBinding bind(@NonNull View rootView) {
        return new CompetitorTooltipDialogBinding((LinearLayout) rootView);
    }
}
