/*
 * Binds the chemical list's search row: a text field, buttons for employee, areas and scanning, a
 * divider, and the applied filter's text with an image to remove it. Only bind creates an
 * instance; it casts the given root to LinearLayout, and the private constructor resolves the
 * seven children by id once. FragmentChemicalListWithRiskAssessmentBinding uses it for its
 * included search row.
 */
package eu.galdarex.bgrouplibrary.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.binding.RequiredView;
import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of chemical_search_item: the chemical list's search field with its employee, area and
 * scan buttons, and the applied filter's name with its remove button.
 */
public final class ChemicalSearchItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final ImageButton btnEmployee;
    @NonNull
    public final ImageButton btnAreas;
    @NonNull
    public final ImageButton btnScan;
    @NonNull
    public final View dividerOne;
    @NonNull
    public final TextView tvFilter;
    @NonNull
    public final ImageView ivRemove;

    /**
     * Lookups use short ids such as et_search and tv_filter, so each is resolved within this root
     * only, not across the screen that includes it.
     */
    private ChemicalSearchItemBinding(@NonNull LinearLayout root) {
        this.root = root;
        etSearch = RequiredView.find(root, R.id.et_search);
        btnEmployee = RequiredView.find(root, R.id.btn_employee);
        btnAreas = RequiredView.find(root, R.id.btn_areas);
        btnScan = RequiredView.find(root, R.id.btn_scan);
        // The divider is kept as a plain View so callers can show or hide it along with the filter
        // text.
        dividerOne = RequiredView.find(root, R.id.divider_one);
        tvFilter = RequiredView.find(root, R.id.tv_filter);
        ivRemove = RequiredView.find(root, R.id.iv_remove);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ChemicalSearchItemBinding bind(@NonNull View rootView) {
        // The caller passes an already inflated row; a root other than LinearLayout throws
        // ClassCastException.
        return new ChemicalSearchItemBinding((LinearLayout) rootView);
    }
}
