package app.ui3;

import androidx.appcompat.widget.AppCompatSpinner;

import eu.galdarex.bgrouplibrary.views.CustomProgressBar;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;

/**
 * The views of DepartmentsFragment that it updates after binding its layout.
 */
public final class DepartmentsViews {
    public AppCompatSpinner departmentSpinner;
    public TextViewFont emptyText;
    public SimpleProgressButton saveButton;
    public CustomProgressBar progressBar;
}
