package app.list;

import androidx.lifecycle.A_2;

import eu.galdarex.bgrouplibrary.activities.BaseActivity;

/**
 * Gives holders the hosting activity, a lifecycle value and a busy toggle.
 */
public interface AdapterHost {

    BaseActivity getHostActivity();

    A_2 getLifecycleOwner();

    void setBusy(boolean value);
}
