/*
 * Collects eight views of a product layout from a ChemicalDao object into typed final fields.
 */
package app.ui3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.callbacks2.ChemicalDao;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

public final class ProductLayoutViews {
    public final TextView nameView;
    public final TextView subtitleView;
    public final TextView priceView;
    public final ViewGroup imageContainer;
    public final ViewGroup thumbnailContainer;
    public final ViewGroup badgeContainer;
    public final View ratingContainer;
    public final View footerContainer;

    /**
     * Each source field is cast to the concrete type it must hold, TextViewLocalizable for the
     * three texts and FrameLayout for the five containers, so a different object fails with
     * ClassCastException here; the fields keep the wider TextView, ViewGroup or View types.
     */
    public ProductLayoutViews(ChemicalDao chemicalDao) {
        this.nameView = (TextViewLocalizable) chemicalDao.holder;
        this.subtitleView = (TextViewLocalizable) chemicalDao.taskRef;
        this.priceView = (TextViewLocalizable) chemicalDao.resultRef;
        this.imageContainer = (FrameLayout) chemicalDao.secondAdapter;
        this.thumbnailContainer = (FrameLayout) chemicalDao.converter;
        this.badgeContainer = (FrameLayout) chemicalDao.detailAdapter;
        this.ratingContainer = (FrameLayout) chemicalDao.thirdAdapter;
        this.footerContainer = (FrameLayout) chemicalDao.firstAdapter;
    }
}
