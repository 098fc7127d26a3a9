/*
 * Holds the views of fragment_campaign for the campaign carousel. The caller supplies each view
 * already made, and the class only stores them and returns the root through getRoot.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import app.scope.MultiDelegate;
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable;
import eu.galdarex.bgrouplibrary.views.productdetail.ViewPagerIndicator;

/**
 * Binding of fragment_campaign: the campaign carousel with its pager, page indicator, retry button
 * and progress.
 */
public final class ChemicalDetailSectionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ConstraintLayout carouselContainer;
    @NonNull
    public final ViewPagerIndicator indicator;
    @NonNull
    public final ButtonLocalizable retry;
    @NonNull
    public final MultiDelegate progress;
    @NonNull
    public final ViewPager viewPager;

    /**
     * Each view is stored as given, with no lookup and no null check. The caller is expected to
     * pass views from a single fragment_campaign hierarchy whose ancestor is root.
     */
    public ChemicalDetailSectionBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout carouselContainer,
            @NonNull ViewPagerIndicator indicator, @NonNull ButtonLocalizable retry, @NonNull MultiDelegate progress,
            @NonNull ViewPager viewPager) {
        this.root = root;
        this.carouselContainer = carouselContainer;
        this.indicator = indicator;
        this.retry = retry;
        this.progress = progress;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
