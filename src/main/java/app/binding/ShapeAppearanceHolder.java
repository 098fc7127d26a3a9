package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.BernerProgressBar;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable;

/**
 * Binding of the gift campaign layout, filled by GiftCampaignHandler when it inflates the layout.
 * The shape builder role the shrinker merged in is in LibraryShapeAppearanceHolder.
 */
public final class ShapeAppearanceHolder implements ViewBinding {
    public RelativeLayout root;

    public ButtonLocalizable actionButton;

    public AppCompatTextView endAmountText;

    public TextViewFont titleText;

    public TextViewFont combinationNoticeText;

    public TextViewFont subtitleText;

    public LinearLayout giftRowsContainer;

    public LinearLayout extraGiftsContainer;

    public RelativeLayout headerLayout;

    public BernerProgressBar progressBar;

    public RelativeLayout progressLayout;

    public AppCompatTextView startAmountText;

    // Leaves every field unset
    public ShapeAppearanceHolder(int variant) {}

    @Override
    public View getRoot() {
        return root;
    }
}
