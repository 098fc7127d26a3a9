/*
 * Chooses the session configuration implementation for the running SDK and forwards equality and
 * hashing to it; toOutputConfigurations is the shared helper that turns output holders into
 * platform OutputConfiguration objects.
 */
package camera;

import android.hardware.camera2.params.OutputConfiguration;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import app.core3.SessionStateCallback;

import app.util3.PriceTable;

public final class SessionConfigurationCompat {
    public final SessionConfigurationImpl mImpl;

    public SessionConfigurationCompat(ArrayList arrayList, PriceTable priceTable, SessionStateCallback sessionStateCallback) {
        // Below SDK 28 the configuration is kept in plain fields; from 28 on a platform
        // SessionConfiguration backs it.
        if (Build.VERSION.SDK_INT < 28) {
            this.mImpl = new SessionConfigurationBase(arrayList, priceTable, sessionStateCallback);
        } else {
            this.mImpl = new SessionConfigurationApi28(arrayList, priceTable, sessionStateCallback);
        }
    }

    public static ArrayList toOutputConfigurations(List list) {
        ArrayList arrayList = new ArrayList(list.size());
        for (OutputConfigurationHolder holder : (List<OutputConfigurationHolder>) list) {
            // Each holder's implementation unwraps its own config, and the result keeps the
            // input's size and order; a value that is not an OutputConfiguration fails this cast.
            arrayList.add((OutputConfiguration) holder.mImpl.getConfiguration());
        }
        return arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof SessionConfigurationCompat)) {
            return false;
        }
        return this.mImpl.equals(((SessionConfigurationCompat) obj).mImpl);
    }

    @Override
    public final int hashCode() {
        return this.mImpl.hashCode();
    }
}
