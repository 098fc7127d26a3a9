/*
 * Inflates activity_chemical_risk_assessment_detail without a parent, wraps its LinearLayout root
 * and resolves the rows list once in the constructor. Callers fill that list through the final
 * field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of activity_chemical_risk_assessment_detail: the toolbar and the list of the assessment's rows.
 */
public final class ActivityChemicalRiskAssessmentDetailBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final RecyclerView textRowsList;

    private ActivityChemicalRiskAssessmentDetailBinding(@NonNull LinearLayout root) {
        this.root = root;
        // Only the list is looked up. Other views of the layout, such as the toolbar, are reached
        // through root.
        textRowsList = RequiredView.find(root, R.id.text_rows_list);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityChemicalRiskAssessmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // The cast works only if the layout's root element is a LinearLayout, because inflate with
        // a null parent returns that element itself.
        return new ActivityChemicalRiskAssessmentDetailBinding(
                (LinearLayout) inflater.inflate(R.layout.activity_chemical_risk_assessment_detail, null, false));
    }
}
