/*
 * Forwards clicks to the image slider's first- or second-image handler, chosen by the fixed action
 * code.
 */
package app.ui3;

import android.view.View;

import eu.galdarex.bgrouplibrary.fragments.BernerProductImageSlider;

public final class ImageSliderClickListener implements View.OnClickListener {
    public final int action;
    public final BernerProductImageSlider slider;

    public ImageSliderClickListener(BernerProductImageSlider bernerProductImageSlider, int action) {
        this.action = action;
        this.slider = bernerProductImageSlider;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 calls the second-image handler and every other value the first-image one, so
        // the codes do not follow image order.
        switch (action) {
            case 0:
                BernerProductImageSlider.onSecondImageClick(slider, view);
                return;
            default:
                BernerProductImageSlider.onFirstImageClick(slider, view);
                return;
        }
    }
}
