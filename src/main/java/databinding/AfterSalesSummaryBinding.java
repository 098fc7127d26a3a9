/*
 * Gives the after-sales summary screen its views by looking each one up by id under a root
 * LinearLayout, rather than taking them as arguments like the other bindings here. bind is the
 * only way in, because the constructor is private: it casts the view it gets and hands it to the
 * constructor, which fills every field. The buttons lead back to the earlier steps and send the
 * request, and the shipment details sit inside their own LinearLayout group.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.binding.RequiredView;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;

/**
 * Binding of after_sales_summary: the after-sales summary: a button back to each step, the send button and the article list,
 * the comment, and the shipment details in their own group.
 */
public final class AfterSalesSummaryBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ButtonLocalizable firstStepButton;
    @NonNull
    public final ButtonLocalizable secondStepButton;
    @NonNull
    public final RecyclerView articleList;
    @NonNull
    public final SimpleProgressButton thirdStepButton;
    @NonNull
    public final TextView textComment;
    /**
     * The group that holds the pickup type, package type, number of packages, date and address
     * texts below.
     */
    @NonNull
    public final LinearLayout pickupDetails;
    @NonNull
    public final TextView textPickupType;
    @NonNull
    public final TextView textPackageType;
    @NonNull
    public final TextView textNumberOfPackages;
    @NonNull
    public final TextView textPickupDate;
    @NonNull
    public final TextView textPickupAddress;

    /**
     * Looks up each field under root by its id through RequiredView.find, in declaration order;
     * what happens when an id is missing is up to RequiredView.
     */
    private AfterSalesSummaryBinding(@NonNull LinearLayout root) {
        this.root = root;
        firstStepButton = RequiredView.find(root, R.id.first_step_button);
        secondStepButton = RequiredView.find(root, R.id.second_step_button);
        articleList = RequiredView.find(root, R.id.article_list);
        thirdStepButton = RequiredView.find(root, R.id.third_step_button);
        textComment = RequiredView.find(root, R.id.text_comment);
        pickupDetails = RequiredView.find(root, R.id.pickup_details);
        textPickupType = RequiredView.find(root, R.id.text_pickup_type);
        textPackageType = RequiredView.find(root, R.id.text_package_type);
        textNumberOfPackages = RequiredView.find(root, R.id.text_number_of_packages);
        textPickupDate = RequiredView.find(root, R.id.text_pickup_date);
        textPickupAddress = RequiredView.find(root, R.id.text_pickup_address);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    /**
     * The cast fails with a ClassCastException unless rootView is a LinearLayout, for example when
     * a layout with another root type is passed.
     */
    @NonNull
    public static AfterSalesSummaryBinding bind(@NonNull View rootView) {
        return new AfterSalesSummaryBinding((LinearLayout) rootView);
    }
}
