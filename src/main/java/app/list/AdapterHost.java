/*
 * Lets list adapters reach their host's activity, lifecycle owner and busy state.
 */
package app.list;

import androidx.lifecycle.LifecycleOwner;

import eu.galdarex.bgrouplibrary.activities.BaseActivity;

public interface AdapterHost {

    BaseActivity getHostActivity();

    LifecycleOwner getLifecycleOwner();

    void setBusy(boolean value);
}
