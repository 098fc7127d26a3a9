/*
 * Wraps an already-inflated fragment_marketing tree. bind casts the given root to
 * ConstraintLayout, and the constructor looks up the campaign image, the text container and the
 * three localizable texts by id, keeping them in final fields for the fragment to use.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.binding.RequiredView;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.ImageViewProgress;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

/**
 * Binding of fragment_marketing: a marketing campaign's picture and texts.
 */
public final class FragmentMarketingBinding implements ViewBinding {
    /**
     * getRoot returns this view, and every child lookup below searches under it.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageViewProgress marketingCampaignImage;
    @NonNull
    public final LinearLayout marketingCampaignTextContainer;
    @NonNull
    public final TextViewLocalizable marketingText;
    @NonNull
    public final TextViewLocalizable marketingTextSubtitle;
    @NonNull
    public final TextViewLocalizable marketingTextDescription;

    /**
     * Each child lookup runs once here, so callers read the fields without searching by id again.
     */
    private FragmentMarketingBinding(@NonNull ConstraintLayout root) {
        this.root = root;
        marketingCampaignImage = RequiredView.find(root, R.id.fragment_marketing_marketing_campaign_image);
        marketingCampaignTextContainer = RequiredView.find(root, R.id.fragment_marketing_marketing_campaign_text_container);
        marketingText = RequiredView.find(root, R.id.fragment_marketing_marketing_text);
        marketingTextSubtitle = RequiredView.find(root, R.id.fragment_marketing_marketing_text_subtitle);
        marketingTextDescription = RequiredView.find(root, R.id.fragment_marketing_marketing_text_description);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentMarketingBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException when the layout's root is not a ConstraintLayout.
        return new FragmentMarketingBinding((ConstraintLayout) rootView);
    }
}
