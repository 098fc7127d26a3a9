package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.TableLayoutBgroup;
import eu.galdarex.bgrouplibrary.views.TextViewFont;

/**
 * Binding of one component's hazard notes section of a chemical: its title, the notes label, and
 * the classification, prevention and other notes, each a label with its table.
 */
public final class HazardNotesSectionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextViewFont labelComponent;
    @NonNull
    public final TextViewFont labelNotes;
    @NonNull
    public final TextViewFont labelClassification;
    @NonNull
    public final TableLayoutBgroup tableClassification;
    @NonNull
    public final TextViewFont labelPrevention;
    @NonNull
    public final TableLayoutBgroup tablePrevention;
    @NonNull
    public final TextViewFont labelOther;
    @NonNull
    public final TableLayoutBgroup tableOther;

    private HazardNotesSectionBinding(LinearLayout root, TextViewFont labelComponent, TextViewFont labelNotes, TextViewFont labelClassification, TableLayoutBgroup tableClassification, TextViewFont labelPrevention, TableLayoutBgroup tablePrevention, TextViewFont labelOther, TableLayoutBgroup tableOther) {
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
        return new HazardNotesSectionBinding((LinearLayout) view, (TextViewFont) views[0], (TextViewFont) views[1], (TextViewFont) views[2],
                (TableLayoutBgroup) views[3], (TextViewFont) views[4], (TableLayoutBgroup) views[5], (TextViewFont) views[6], (TableLayoutBgroup) views[7]);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
