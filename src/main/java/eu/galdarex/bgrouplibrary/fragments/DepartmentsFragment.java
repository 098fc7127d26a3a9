/*
 * Lets the user view and change their assigned department. onCreate reads an optional User from
 * the arguments. onCreateView checks the required views, takes the repository's selected
 * department as both baseline and current value, and observes loadDepartments to fill the spinner.
 * Inside a SettingsFragment, touching the spinner opens SubsidiaryChooserActivity, and onChosed
 * applies the pick. Saving first loads delivery info for the cart and then calls
 * ApprovalViewModel.changeDepartment with the cart entries; only a successful result moves the
 * baseline. Loaded lists go to a DepartmentsListener, or are held until one is set.
 */
package eu.galdarex.bgrouplibrary.fragments;

import androidx.viewbinding.ViewBindings;

import androidx.lifecycle.ViewModelProvider;

import app.binding.FragmentBaustellenBinding;

import app.ui3.DepartmentAdapter;
import app.ui3.DepartmentsListener;
import app.ui3.DepartmentsViews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.common.MainApplication;
import orders.ApprovalViewModel;
import app.cart.DeliveryViewModel;
import util.ListUtils;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import eu.galdarex.bgrouplibrary.activities.SubsidiaryChooserActivity;
import eu.galdarex.bgrouplibrary.data.order.Cart;
import eu.galdarex.bgrouplibrary.data.order.OrderEntry;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.repository.DepartmentRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.CustomProgressBar;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DepartmentsFragment extends MasterFragment {

    /**
     * Rebuilt on every fill; its items list is what the chooser activity is given.
     */
    private DepartmentAdapter mDepartmentAdapter;
    /**
     * Baseline for hasDataChanged; it moves to mDepartment only after a successful save.
     */
    private Department mInitialDepartment;
    /**
     * Current value; in this class it changes only in onChosed.
     */
    private Department mDepartment;
    /**
     * Holds a loaded list only while no listener is set; setListener hands it over and clears it.
     */
    private List<Department> mDepartments;
    private DepartmentsViews mViews;
    private DepartmentsListener mListener;
    /**
     * Stays null when the arguments carry no User; it is passed as-is to changeDepartment.
     */
    private User user;
    /**
     * Prevents the chooser from being launched again until onChosed resets it.
     */
    private boolean isSubsidiaryTriggered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getUserFromArgs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_departments, null, false);
        int missingId = 2131427530;
        SimpleProgressButton saveButton = (SimpleProgressButton) ViewBindings.findChildViewById(v, R.id.departments_fragment_item);
        if (saveButton != null) {
            missingId = 2131428820;
            CustomProgressBar progressBar = (CustomProgressBar) ViewBindings.findChildViewById(v, R.id.departments_fragment_item_departments_fragment);
            if (progressBar != null) {
                missingId = 2131428973;
                View divider = ViewBindings.findChildViewById(v, R.id.departments_fragment_item_departments_fragment_2);
                if (divider != null) {
                    missingId = 2131429047;
                    AppCompatSpinner departmentSpinner = (AppCompatSpinner) ViewBindings.findChildViewById(v, R.id.departments_fragment_item_departments_fragment_3);
                    if (departmentSpinner != null) {
                        missingId = 2131429255;
                        if ((TextViewFont) ViewBindings.findChildViewById(v, R.id.departments_fragment_item_departments_fragment_4) != null) {
                            missingId = 2131429256;
                            TextViewFont emptyText = (TextViewFont) ViewBindings.findChildViewById(v, R.id.departments_fragment_item_departments_fragment_5);
                            if (emptyText != null) {
                                missingId = 2131429257;
                                if ((TextViewLocalizable) ViewBindings.findChildViewById(v, R.id.text_view_localizable_in_security_activity_security_activity_3) != null) {
                                    missingId = 2131429369;
                                    if ((TextViewFont) ViewBindings.findChildViewById(v, R.id.subtitle_cut_corner_image_text_binding) != null) {
                                        ConstraintLayout root = (ConstraintLayout) v;
                                        setViewBinding(new FragmentBaustellenBinding(root, saveButton, progressBar, divider,
                                                departmentSpinner, emptyText));

                                        mViews = new DepartmentsViews();
                                        mViews.departmentSpinner = departmentSpinner;
                                        mViews.emptyText = emptyText;
                                        mViews.saveButton = saveButton;
                                        mViews.progressBar = progressBar;

                                        DepartmentRepository mRepository = DepartmentRepository.getInstance(MainApplication.appInstance);
                                        // The touch listener always returns true, consuming every
                                        // touch, so the spinner's own dropdown never opens.
                                        mViews.departmentSpinner.setOnTouchListener(this::onDepartmentTouched);
                                        mViews.saveButton.setOnClickListener(this::onSaveClicked);
                                        // May be null when the repository has no selected
                                        // department; updateUI then shows the empty text.
                                        mInitialDepartment = (Department) mRepository.selectedDepartment.getValue();
                                        mDepartment = mInitialDepartment;

                                        showLoadingIndicators(true);
                                        // Observed with the view lifecycle owner, so results stop
                                        // arriving once the view is destroyed. Each emission
                                        // refills the spinner.
                                        mRepository.loadDepartments(getContext(), false, false).observe(getViewLifecycleOwner(), result -> applyDepartmentsResult((DataResult<List<Department>>) result));

                                        updateUI();
                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(missingId)));
    }

    /**
     * Only a value that is a User is accepted; a missing key or any other type leaves user null.
     */
    private void getUserFromArgs() {
        if (getArguments() != null) {
            Serializable dataSer = getArguments().getSerializable("USER");
            if (dataSer instanceof  User) {
                user = (User) dataSer;
            }
        }
    }

    public static void handleSaveClick(DepartmentsFragment fragment, View view) {
        fragment.onSaveClicked(view);
    }

    private void onSaveClicked(View view) {
        store();
    }

    /**
     * Does nothing when there is no change. Without a context the button's loading state is
     * cleared through adjustUi(false), which shows no error.
     */
    public void store() {
        if (!hasDataChanged()) {
            return;
        }
        // The baseline is moved to the new department only once the save succeeds.
        final Department department = mDepartment;
        showProgressDialog();

        if (getContext() != null) {
            // ViewModels are scoped to this fragment, so repeated saves reuse the same instances.
            // The delivery info result decides which cart entries go with the change.
            ViewModelProvider provider = new ViewModelProvider(this);
            ApprovalViewModel orderViewModel = provider.get(ApprovalViewModel.class);
            DeliveryViewModel mViewModel = provider.get(DeliveryViewModel.class);
            mViewModel.loadDeliveryInfo(true).observe(getViewLifecycleOwner(), result -> saveWithCart(orderViewModel, department, (DataResult) result));
        } else {
            adjustUi(false);
        }
    }

    /**
     * A null result leaves the spinner empty. The loaded list goes to the listener if one is set;
     * otherwise it is kept in mDepartments for setListener.
     */
    private void applyDepartmentsResult(DataResult<List<Department>> result) {

        fillDepartments(result != null ? result.data : null, mDepartment);

        showLoadingIndicators(false);

        updateUI();

        if (mListener != null) {
            List<Department> list =result != null ? result.data : null;
            mListener.onDepartmentsLoaded(list);
        } else {
            mDepartments = result != null ? result.data : null;
        }

    }


    /**
     * On success the baseline moves to mDepartment, so the save button disables in the following
     * updateUI; on failure the error dialog is shown.
     */
    private void applySaveResult(DataResult<Void> result) {

        if (result.state.success) {
            mInitialDepartment = mDepartment;
        }
        adjustUi(!result.state.success);

    }

    private void applySaveResultChecked(DataResult<Void> result) {

        if (result.state.success) {
            mInitialDepartment = mDepartment;
        }
        adjustUi(!result.state.success);

    }


    /**
     * When the cart loaded successfully, its entries are passed with isCartEmpty, using an empty
     * list when there are none; a cart with 3 entries passes those 3 and false. Any failed or
     * empty result passes an empty list and true.
     */
    public void saveWithCart(ApprovalViewModel orderViewModel, Department department, DataResult result) {
        if (result.data != null && result.state.success) {
            Cart cart = (Cart) result.data;
            boolean isCartEmpty = ListUtils.isEmpty(cart.getEntries());
            List<OrderEntry> cartList = isCartEmpty ? new ArrayList<>() : cart.getEntries();
            orderViewModel.changeDepartment(getViewLifecycleOwner(), department, cartList, user, isCartEmpty).observe(getViewLifecycleOwner(), this::applySaveResult);
        } else {
            orderViewModel.changeDepartment(getViewLifecycleOwner(), department, new ArrayList<>(), user, true).observe(getViewLifecycleOwner(), this::applySaveResultChecked);
        }
    }

    /**
     * Always clears the loading state. updateUI runs only on success; after an error the button
     * keeps its state and the error dialog appears.
     */
    private void adjustUi(boolean hasError) {

        hideProgressDialog();

        if (hasError) {
            showErrorDialog(LocalizationManager.localize("settings_department_save_error").toString());
        }

        if (!hasError) {
            updateUI();
        }

    }

    /**
     * INVISIBLE rather than GONE keeps the spinner's and text's layout space while loading.
     */
    private void showLoadingIndicators(boolean show) {

        mViews.progressBar.setVisibility(show ? View.VISIBLE : View.GONE);

        mViews.departmentSpinner.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mViews.emptyText.setVisibility(show ? View.INVISIBLE : View.VISIBLE);

    }

    /**
     * Copies the input so the adapter never sees a null list, then restores the selection by the
     * adapter position of selectedDepartment.
     */
    private void fillDepartments(List<Department> departments, Department selectedDepartment) {

        List<Department> filtered = new ArrayList<>();
        if (departments != null) {
            filtered.addAll(departments);
        }

        mDepartmentAdapter = new DepartmentAdapter(getContext(), filtered.toArray(new Department[filtered.size()]));
        mViews.departmentSpinner.setAdapter(mDepartmentAdapter);

        if (selectedDepartment != null) {
            mViews.departmentSpinner.setSelection(mDepartmentAdapter.getPosition(selectedDepartment));
        }

    }

    /**
     * Acts only when the root fragment is a SettingsFragment and no chooser is pending. Because
     * any touch event qualifies, the flag is what stops a single gesture from launching it several
     * times.
     */
    public boolean onDepartmentTouched(View ignored, MotionEvent event) {
        if (getRootFragment() instanceof SettingsFragment && !isSubsidiaryTriggered) {
            isSubsidiaryTriggered = true;
            showSubsidiaryChooserActivity(getActivity(), mDepartment, mDepartmentAdapter.items);
        }
        return true;
    }

    /**
     * The list is copied into an ArrayList before being put in the bundle. The activity is started
     * only when the caller is a BaseActivity; otherwise nothing happens.
     */
    public static void showSubsidiaryChooserActivity(Activity activity, Department selectedDepartment, List<Department> assignedDepartments) {
        Intent intent = new Intent(activity, SubsidiaryChooserActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("SUBSIDIARY_CHOOSER_ACTIVITY_LIST", new ArrayList<>(assignedDepartments));
        data.putSerializable("SUBSIDIARY_CHOOSER_ACTIVITY_ITEM", selectedDepartment);
        data.putString("SUBSIDIARY_CHOOSER_ACTIVITY_SOURCE", activity.getClass().getSimpleName());
        intent.putExtras(data);
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.startActivityWithTransitionForResult(11111, intent);
        }
    }

    /**
     * The flag is reset even for a null result, so a cancelled choice lets the next touch reopen
     * the chooser.
     */
    public void onChosed(Department subsidiary) {
        isSubsidiaryTriggered = false;
        if (subsidiary != null) {
            mDepartment = subsidiary;
            mViews.departmentSpinner.setSelection(mDepartmentAdapter.getPosition(subsidiary));
            updateUI();
        }
    }

    // **** Data changes handling ****

    private void updateUI() {

        mViews.saveButton.setEnabled(hasDataChanged());

        mViews.emptyText.setVisibility(mDepartment != null ? View.INVISIBLE : View.VISIBLE);
        mViews.departmentSpinner.setVisibility(mDepartment == null ? View.INVISIBLE : View.VISIBLE);

    }

    /**
     * Examples: baseline null and current D give true; both null give false; baseline D and an
     * equal current value give false.
     */
    public boolean hasDataChanged() {

        final boolean result;

        if ((mDepartment == null && mInitialDepartment != null) || (mDepartment != null && !mDepartment.equals(mInitialDepartment))) {
            result = true;
        } else {
            result = false;
        }

        return result;

    }


    private void showProgressDialog() {
        mViews.saveButton.setLoading(true);
    }

    private void hideProgressDialog() {
        mViews.saveButton.setLoading(false);
    }

    /**
     * A list loaded before any listener was attached is delivered once here and then dropped.
     */
    public void setListener(DepartmentsListener listener) {

        mListener = listener;

        if (mListener != null && mDepartments != null) {

            mListener.onDepartmentsLoaded(mDepartments);

            mDepartments = null;

        }

    }


}
