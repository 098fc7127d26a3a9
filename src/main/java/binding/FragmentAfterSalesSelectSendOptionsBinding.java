/*
 * Offers the full inflate path. inflate creates the layout's view tree, bind casts its root to
 * LinearLayout, and the private constructor finds each of the nine child views under that root by
 * id through RequiredView.find. The one-argument inflate builds a detached tree with no parent;
 * the three-argument form may also attach it.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.binding.RequiredView;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.BernerSpinner;
import eu.galdarex.bgrouplibrary.views.aftersales.AfterSalesDateText;
import eu.galdarex.bgrouplibrary.views.aftersales.AfterSalesFreeText;
import eu.galdarex.bgrouplibrary.views.localization.ImageButtonLocalizable;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

/**
 * Binding of fragment_after_sales_select_send_options: how an after-sales article goes back: return and package type, package count and weight, pick-up date and address, and the save button.
 */
public final class FragmentAfterSalesSelectSendOptionsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final BernerSpinner spinnerReturnType;
    @NonNull
    public final BernerSpinner spinnerPackageType;
    @NonNull
    public final AfterSalesFreeText etPackageCount;
    @NonNull
    public final AfterSalesFreeText etPackageWeight;
    @NonNull
    public final AfterSalesDateText etPickUpDate;
    @NonNull
    public final TextViewLocalizable tvChooseAddressText;
    @NonNull
    public final RecyclerView addressList;
    @NonNull
    public final ImageButtonLocalizable btnAddNewAddress;
    @NonNull
    public final SimpleProgressButton btnSave;

    /**
     * Private, so inflate and bind are the only ways to get a binding.
     */
    private FragmentAfterSalesSelectSendOptionsBinding(@NonNull LinearLayout root) {
        this.root = root;
        spinnerReturnType = RequiredView.find(root, R.id.spinner_return_type);
        spinnerPackageType = RequiredView.find(root, R.id.spinner_package_type);
        etPackageCount = RequiredView.find(root, R.id.et_package_count);
        etPackageWeight = RequiredView.find(root, R.id.et_package_weight);
        etPickUpDate = RequiredView.find(root, R.id.et_pick_up_date);
        tvChooseAddressText = RequiredView.find(root, R.id.tv_choose_address_text);
        addressList = RequiredView.find(root, R.id.address_list);
        btnAddNewAddress = RequiredView.find(root, R.id.btn_add_new_address);
        btnSave = RequiredView.find(root, R.id.btn_save);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentAfterSalesSelectSendOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater applies none of the root's layout_ attributes, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAfterSalesSelectSendOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // This always inflates unattached. Passing the parent still lets the inflater build layout
        // params for the root from its layout_ attributes, and addView below uses them.
        View rootView = inflater.inflate(R.layout.fragment_after_sales_select_send_options, parent, false);
        // attachToParent true needs a non-null parent, otherwise addView throws a
        // NullPointerException. Attaching through the inflater instead would return the parent,
        // and bind would then cast that view rather than the layout's root.
        if (attachToParent) {
            parent.addView(rootView);
        }
        // rootView is the layout's own root either way, attached or not.
        return bind(rootView);
    }

    @NonNull
    public static FragmentAfterSalesSelectSendOptionsBinding bind(@NonNull View rootView) {
        return new FragmentAfterSalesSelectSendOptionsBinding((LinearLayout) rootView);
    }
}
