/*
 * Keeps the views of a chemical's detail section under a ConstraintLayout. Most facts come as a
 * TextViewFont label paired with a TextView value (article number, brand, packaging unit). The
 * application areas are shown in a bullet view and the technical specification in a table. The
 * technical documentation has an icon and a PDF text, and a button leads on to another page. The
 * constructor stores each view as passed and getRoot returns the layout.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.BulletView;
import eu.galdarex.bgrouplibrary.views.TableLayoutBgroup;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;

/**
 * Binding of a chemical's detail section.
 */
public final class DetailSectionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    /**
     * A progress button, so it can show that work is running after a tap.
     */
    @NonNull
    public final SimpleProgressButton goToPageButton;
    /**
     * Lists the application areas as bullet points; applicationUsesLabel is its heading.
     */
    @NonNull
    public final BulletView applicationAreas;
    @NonNull
    public final AppCompatImageView technicalDocumentationIcon;
    /**
     * Holds the technical specification rows; technicalSpecificationLabel is its heading.
     */
    @NonNull
    public final TableLayoutBgroup technicalSpecificationTable;
    @NonNull
    public final TextViewFont applicationUsesLabel;
    /**
     * The value text; articleNumberLabel below is its caption, and brand and packagingUnit are
     * paired with their labels the same way.
     */
    @NonNull
    public final TextView articleNumber;
    @NonNull
    public final TextViewFont articleNumberLabel;
    @NonNull
    public final TextView brand;
    @NonNull
    public final TextViewFont brandLabel;
    @NonNull
    public final TextView packagingUnit;
    @NonNull
    public final TextViewFont packagingUnitLabel;
    @NonNull
    public final TextViewFont technicalDocumentationPdf;
    @NonNull
    public final TextViewFont technicalSpecificationLabel;
    @NonNull
    public final TextView title;

    /**
     * Stores all fifteen views in parameter order and looks nothing up, so arguments of the same
     * type (several TextViewFont and TextView) have to be passed in the right places, or labels
     * and values end up swapped.
     */
    public DetailSectionBinding(@NonNull ConstraintLayout root, @NonNull SimpleProgressButton goToPageButton, @NonNull BulletView applicationAreas, @NonNull AppCompatImageView technicalDocumentationIcon, @NonNull TableLayoutBgroup technicalSpecificationTable, @NonNull TextViewFont applicationUsesLabel, @NonNull TextView articleNumber, @NonNull TextViewFont articleNumberLabel, @NonNull TextView brand, @NonNull TextViewFont brandLabel, @NonNull TextView packagingUnit, @NonNull TextViewFont packagingUnitLabel, @NonNull TextViewFont technicalDocumentationPdf, @NonNull TextViewFont technicalSpecificationLabel, @NonNull TextView title) {
        this.root = root;
        this.goToPageButton = goToPageButton;
        this.applicationAreas = applicationAreas;
        this.technicalDocumentationIcon = technicalDocumentationIcon;
        this.technicalSpecificationTable = technicalSpecificationTable;
        this.applicationUsesLabel = applicationUsesLabel;
        this.articleNumber = articleNumber;
        this.articleNumberLabel = articleNumberLabel;
        this.brand = brand;
        this.brandLabel = brandLabel;
        this.packagingUnit = packagingUnit;
        this.packagingUnitLabel = packagingUnitLabel;
        this.technicalDocumentationPdf = technicalDocumentationPdf;
        this.technicalSpecificationLabel = technicalSpecificationLabel;
        this.title = title;
    }

    /**
     * Returns the ConstraintLayout passed as root.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
