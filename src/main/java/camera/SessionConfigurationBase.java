/*
 * SessionConfigurationImpl that keeps the whole session description in its own fields instead of a
 * platform object: a read-only copy of the output holders, the state callback, the executor and an
 * optional input configuration. Session parameters are dropped, the session type is always 0 and
 * there is no wrapped configuration.
 */
package camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import app.core3.SessionStateCallback;

import app.util3.PriceTable;

public final class SessionConfigurationBase implements SessionConfigurationImpl {
    public final SessionStateCallback mCallback;
    public final PriceTable mExecutor;
    /**
     * The only mutable field, starting null and replaced through setInputConfiguration.
     */
    public InputConfigurationCompat mInputConfig = null;
    public final List mOutputConfigurations;

    public SessionConfigurationBase(ArrayList arrayList, PriceTable priceTable, SessionStateCallback sessionStateCallback) {
        // Copying first means later changes to the caller's list do not reach this configuration.
        this.mOutputConfigurations = Collections.unmodifiableList(new ArrayList(arrayList));
        this.mCallback = sessionStateCallback;
        this.mExecutor = priceTable;
    }

    @Override // camera.SessionConfigurationImpl
    public final Executor getExecutor() {
        return this.mExecutor;
    }

    @Override // camera.SessionConfigurationImpl
    public final InputConfigurationCompat getInputConfiguration() {
        return this.mInputConfig;
    }

    @Override // camera.SessionConfigurationImpl
    public final List getOutputConfigurations() {
        return this.mOutputConfigurations;
    }

    @Override // camera.SessionConfigurationImpl
    public final int getSessionType() {
        return 0;
    }

    @Override // camera.SessionConfigurationImpl
    public final CameraCaptureSession.StateCallback getStateCallback() {
        return this.mCallback;
    }

    @Override // camera.SessionConfigurationImpl
    public final Object getWrappedConfiguration() {
        // No platform object exists here, so callers get null.
        return null;
    }

    @Override
    public final int hashCode() {
        // Mixes the output list hash with the input configuration's hash; e.g. an output hash of 0
        // with no input gives 0 ^ 31 = 31, then (31 << 5) - 31 = 961, 961 ^ 0 = 961, and 961 * 31
        // = 29791.
        int hashCode = this.mOutputConfigurations.hashCode() ^ 31;
        InputConfigurationCompat inputConfigurationCompat = this.mInputConfig;
        return (((hashCode << 5) - hashCode) ^ (inputConfigurationCompat == null ? 0 : inputConfigurationCompat.mImpl.inputConfiguration.hashCode())) * 31;
    }

    @Override // camera.SessionConfigurationImpl
    public final void setInputConfiguration(InputConfigurationCompat inputConfigurationCompat) {
        this.mInputConfig = inputConfigurationCompat;
    }

    /**
     * Session parameters are accepted but not stored, so they play no part in equality.
     */
    @Override // camera.SessionConfigurationImpl
    public final void setSessionParameters(CaptureRequest captureRequest) {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionConfigurationBase)) {
            return false;
        }
        SessionConfigurationBase sessionConfigurationBase = (SessionConfigurationBase) obj;
        // Inputs must match, with both null counting as a match, and the output lists must be the
        // same length before any element is checked.
        if (Objects.equals(this.mInputConfig, sessionConfigurationBase.mInputConfig) && this.mOutputConfigurations.size() == sessionConfigurationBase.mOutputConfigurations.size()) {
            for (int i = 0; i < this.mOutputConfigurations.size(); i++) {
                // Elements are compared position by position, so the same holders in a different
                // order make the configurations unequal; each element is cast to
                // OutputConfigurationHolder.
                if (!((OutputConfigurationHolder) this.mOutputConfigurations.get(i)).equals(sessionConfigurationBase.mOutputConfigurations.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
