package fragmentsupport;

import androidx.lifecycle.Observer;

import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.fragments.MasterFragment;

/**
 * Passes each selected department to the fragment (kind 1); a null department is not passed on.
 */
public final class MasterFragmentObserver implements Observer<Object> {
    public final MasterFragment fragment;
    public final int kind;

    public MasterFragmentObserver(MasterFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        if (kind == 1 && value != null) {
            fragment.onDepartmentChanged((Department) value);
        }
    }
}
