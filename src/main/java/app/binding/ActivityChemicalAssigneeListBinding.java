/*
 * Inflates activity_chemical_assignee_list without a parent, then resolves the search field and
 * the results list under its LinearLayout root. Both views are found once, in the constructor, and
 * are exposed as final fields for as long as the binding lives.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of activity_chemical_assignee_list: the search field and the list of the assignees.
 */
public final class ActivityChemicalAssigneeListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final RecyclerView rvResults;
    @NonNull
    public final EditText vSearchField;

    private ActivityChemicalAssigneeListBinding(@NonNull LinearLayout root) {
        this.root = root;
        // Both lookups search the root stored just above. Each inflate therefore gives its own
        // search field and list, never views shared with another binding.
        rvResults = RequiredView.find(root, R.id.rv_results);
        vSearchField = RequiredView.find(root, R.id.v_search_field);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityChemicalAssigneeListBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes are not resolved against any
        // container, and the cast requires a LinearLayout root.
        return new ActivityChemicalAssigneeListBinding(
                (LinearLayout) inflater.inflate(R.layout.activity_chemical_assignee_list, null, false));
    }
}
