/*
 * Drives the carousel fragment's progress view through the delegate lifecycle: onReady makes it
 * visible with the loading text and spinner, onShown hides it again, and getFragment hands the
 * carousel to the base delegate.
 */
package eu.galdarex.bgrouplibrary.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.common.FragmentDelegate;

public final class ProductCarouselCallback extends FragmentDelegate {

    public final ProductCarouselFragment fragment;

    public ProductCarouselCallback(ProductCarouselFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {
        ProductCarouselFragment fragment = this.fragment;
        fragment.progress.setVisibility(View.VISIBLE);
        fragment.progress.setTextByKey("common_loading_data");
        fragment.progress.showProgress();
    }

    @Override
    public void onShown() {
        fragment.progress.setVisibility(View.GONE);
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }
}
