package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of one component's hazard notes section of a chemical: its title, the notes label, and
 * the classification, prevention and other notes, each a label (a TextViewFont) with its table (a
 * TableLayoutBgroup).
 */
public final class HazardNotesSectionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final View labelComponent;
    @NonNull
    public final View labelNotes;
    @NonNull
    public final View labelClassification;
    @NonNull
    public final View tableClassification;
    @NonNull
    public final View labelPrevention;
    @NonNull
    public final View tablePrevention;
    @NonNull
    public final View labelOther;
    @NonNull
    public final View tableOther;

    private HazardNotesSectionBinding(LinearLayout root, View labelComponent, View labelNotes, View labelClassification, View tableClassification, View labelPrevention, View tablePrevention, View labelOther, View tableOther) {
        this.root = root;
        this.labelComponent = labelComponent;
        this.labelNotes = labelNotes;
        this.labelClassification = labelClassification;
        this.tableClassification = tableClassification;
        this.labelPrevention = labelPrevention;
        this.tablePrevention = tablePrevention;
        this.labelOther = labelOther;
        this.tableOther = tableOther;
    }

    /** The section must be a LinearLayout holding all eight views; a missing one is named in the exception. */
    @NonNull
    public static HazardNotesSectionBinding bind(@NonNull View view) {
        int[] ids = {R.id.hazard_notes_component_label, R.id.hazard_notes_label, R.id.hazard_notes_classification_label,
                R.id.hazard_notes_classification_table, R.id.hazard_notes_prevention_label, R.id.hazard_notes_prevention_table,
                R.id.hazard_notes_other_label, R.id.hazard_notes_other_table};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
            }
        }
        return new HazardNotesSectionBinding((LinearLayout) view, views[0], views[1], views[2], views[3], views[4], views[5], views[6], views[7]);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
