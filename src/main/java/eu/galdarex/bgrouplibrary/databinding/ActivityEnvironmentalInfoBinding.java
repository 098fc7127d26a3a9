/*
 * Binds the environmental information layout, which holds four heading-and-text pairs of
 * TextViewLocalizable views: climate, eco, resident and user. Only inflate creates an instance; it
 * inflates the layout, casts the root to LinearLayout and calls the private constructor, which
 * resolves all eight views by id once. No bind method exists, so an already inflated view cannot
 * be wrapped through this class.
 */
package eu.galdarex.bgrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.binding.RequiredView;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

/**
 * Binding of activity_environmental_info: the heading and text of each environmental label.
 */
public final class ActivityEnvironmentalInfoBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextViewLocalizable climateProtectLabel;
    @NonNull
    public final TextViewLocalizable climateProtectText;
    @NonNull
    public final TextViewLocalizable ecoProtectLabel;
    @NonNull
    public final TextViewLocalizable ecoProtectText;
    @NonNull
    public final TextViewLocalizable residentProtectLabel;
    @NonNull
    public final TextViewLocalizable residentProtectText;
    @NonNull
    public final TextViewLocalizable userProtectLabel;
    @NonNull
    public final TextViewLocalizable userProtectText;

    /**
     * Views are looked up in pairs, heading first and then its text, for each of the four labels;
     * adding a label means adding two fields and two lookups.
     */
    private ActivityEnvironmentalInfoBinding(@NonNull LinearLayout root) {
        this.root = root;
        climateProtectLabel = RequiredView.find(root, R.id.environment_info_climate_protect_label);
        climateProtectText = RequiredView.find(root, R.id.environment_info_climate_protect_text);
        ecoProtectLabel = RequiredView.find(root, R.id.environment_info_eco_protect_label);
        ecoProtectText = RequiredView.find(root, R.id.environment_info_eco_protect_text);
        residentProtectLabel = RequiredView.find(root, R.id.environment_info_resident_protect_label);
        residentProtectText = RequiredView.find(root, R.id.environment_info_resident_protect_text);
        userProtectLabel = RequiredView.find(root, R.id.environment_info_user_protect_label);
        userProtectText = RequiredView.find(root, R.id.environment_info_user_protect_text);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityEnvironmentalInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflation, cast and construction happen in one expression; a root other than
        // LinearLayout throws ClassCastException, and the null parent leaves the root detached
        // with its layout_ attributes unapplied.
        return new ActivityEnvironmentalInfoBinding((LinearLayout) inflater.inflate(R.layout.activity_environmental_info, null, false));
    }
}
