/*
 * bind casts the given root to LinearLayout. The private constructor then fills each of the eight
 * child fields once, by looking its id up under that root through RequiredView.find. A root of any
 * other type fails in bind with a ClassCastException. The caller inflates the layout itself,
 * because this class offers only bind.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.binding.RequiredView;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.BernerSpinner;
import eu.galdarex.bgrouplibrary.views.aftersales.AfterSalesFreeText;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

/**
 * Binding of after_sales_select_reasons: the after-sales step that asks for the reason: title, reason, processing and tertiary pickers, serial number, accessories, comment and the continue button.
 */
public final class AfterSalesSelectReasonsBinding implements ViewBinding {
    /**
     * The same object bind received, returned unchanged by getRoot.
     */
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextViewLocalizable aftersalesStepTwoTitle;
    @NonNull
    public final BernerSpinner reasonSpinner;
    @NonNull
    public final BernerSpinner processingSpinner;
    @NonNull
    public final BernerSpinner tertiaryPicker;
    @NonNull
    public final AfterSalesFreeText serialNumber;
    @NonNull
    public final AfterSalesFreeText accessories;
    @NonNull
    public final AfterSalesFreeText userComment;
    @NonNull
    public final SimpleProgressButton AfterSalesSelectReasonsContinueButton;

    /**
     * Private, so bind is the only way to build one.
     */
    private AfterSalesSelectReasonsBinding(@NonNull LinearLayout root) {
        this.root = root;
        aftersalesStepTwoTitle = RequiredView.find(root, R.id.aftersales_step_two_title);
        reasonSpinner = RequiredView.find(root, R.id.reason_spinner);
        processingSpinner = RequiredView.find(root, R.id.processing_spinner);
        tertiaryPicker = RequiredView.find(root, R.id.tertiary_picker);
        serialNumber = RequiredView.find(root, R.id.serial_number);
        accessories = RequiredView.find(root, R.id.accessories);
        userComment = RequiredView.find(root, R.id.user_comment);
        // Named exactly as its id, capital first letter included.
        AfterSalesSelectReasonsContinueButton = RequiredView.find(root, R.id.AfterSalesSelectReasonsContinueButton);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    /**
     * Takes the layout's root view itself, not a parent; passing a view of another type throws in
     * the cast.
     */
    @NonNull
    public static AfterSalesSelectReasonsBinding bind(@NonNull View rootView) {
        return new AfterSalesSelectReasonsBinding((LinearLayout) rootView);
    }
}
