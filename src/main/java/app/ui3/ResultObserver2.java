/*
 * One LiveData observer class whose kind selects both the target's type and the reaction:
 * reloading a CostCenterManagementFragment, passing a Department to a MasterFragment, detaching
 * itself from a LiveData target, or finishing an AddressActivity after a save. The target is cast
 * on each value, so it must match the kind given to the constructor.
 */
package app.ui3;

import android.app.Activity;

import androidx.lifecycle.Observer;

public final class ResultObserver2 implements Observer {
    public final int kind;
    public final java.lang.Object target;

    public ResultObserver2(java.lang.Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(java.lang.Object obj) {
        switch (this.kind) {
            case 0: {
                // The cost center value itself is not passed on; its arrival only triggers load().
                eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement o = 
                    (eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement) obj;
                ((eu.galdarex.bgrouplibrary.fragments.CostCenterManagementFragment) this.target).load();
                break;
            }
            case 1: {
                eu.galdarex.bgrouplibrary.data.user.Department o = 
                    (eu.galdarex.bgrouplibrary.data.user.Department) obj;
                ((eu.galdarex.bgrouplibrary.fragments.MasterFragment) this.target).onDepartmentChanged(o);
                break;
            }
            case 2: {
                // The target here is the observed LiveData itself, so the observer unsubscribes on
                // its first value and never fires again.
                eu.galdarex.bgrouplibrary.repository.DataResult o = 
                    (eu.galdarex.bgrouplibrary.repository.DataResult) obj;
                ((androidx.lifecycle.LiveData) this.target).removeObserver(this);
                break;
            }
            default: {
                // On success the saved address is returned to the caller, otherwise the error is shown
                eu.galdarex.bgrouplibrary.repository.DataResult o = 
                    (eu.galdarex.bgrouplibrary.repository.DataResult) obj;
                eu.galdarex.bgrouplibrary.activities.address.AddressActivity address1 =
                    (eu.galdarex.bgrouplibrary.activities.address.AddressActivity) this.target;
                // Clears the save button's loading state before either outcome.
                address1.formViews.saveButton.setLoading(false);
                if (o != null && o.state.success) {
                    java.lang.Object address = o.data;
                    android.content.Intent intent1 = new android.content.Intent();
                    // A successful result with null data still returns RESULT_OK, just without the
                    // address and store extras.
                    if (address != null) {
                        intent1.putExtra("extra.address", (java.io.Serializable) address);
                        intent1.putExtra("extra.store", address1.formViews.addToMyAddressSwitch.isChecked());
                    }
                    address1.setResult(Activity.RESULT_OK, intent1);
                    address1.finish();
                } else {
                    // A null result, or a result without an error, passes a null message to the
                    // dialog.
                    java.lang.String m = (o != null && o.state.error != null) ? o.state.error.message : null;
                    dialogs.DialogUtils.showMessage(address1, m, null, null);
                }
                break;
            }
        }
    }
}
