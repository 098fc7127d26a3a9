/*
 * SessionConfigurationImpl backed by a platform SessionConfiguration. The constructor unwraps the
 * given holders into platform output configurations, builds the platform object, then wraps what
 * the platform reports back into new holders. After that, getters, setters, equality and hashing
 * delegate to the platform object, except getOutputConfigurations, which returns the rewrapped
 * list.
 */
package camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import app.core3.SessionStateCallback;

import app.util3.PriceTable;

public final class SessionConfigurationApi28 implements SessionConfigurationImpl {
    public final List mOutputConfigurations;
    public final SessionConfiguration mSessionConfiguration;

    public SessionConfigurationApi28(ArrayList arrayList, PriceTable priceTable, SessionStateCallback sessionStateCallback) {
        // Session type 0 is the platform's regular session; the PriceTable is passed where the
        // platform expects an Executor, and each holder must contain a platform
        // OutputConfiguration for the cast in toOutputConfigurations to succeed.
        SessionConfiguration sessionConfiguration = new SessionConfiguration(0, SessionConfigurationCompat.toOutputConfigurations(arrayList), priceTable, sessionStateCallback);
        this.mSessionConfiguration = sessionConfiguration;
        // The list read back from the platform, not the caller's holders, is what gets wrapped, so
        // the exposed holders are new objects in the platform's order.
        List<OutputConfiguration> outputConfigurations = sessionConfiguration.getOutputConfigurations();
        ArrayList arrayList2 = new ArrayList(outputConfigurations.size());
        for (OutputConfiguration outputConfiguration : outputConfigurations) {
            // The wrapper class depends on the running SDK: on 34 an entry becomes
            // OutputConfigurationImplApi33 over the platform object itself, on 30 an
            // OutputConfigurationImplBase over an OutputConfigurationWrapper; a null entry stays
            // null.
            arrayList2.add(outputConfiguration == null ? null : new OutputConfigurationHolder(Build.VERSION.SDK_INT >= 33 ? new OutputConfigurationImplApi33(outputConfiguration) : Build.VERSION.SDK_INT >= 28 ? new OutputConfigurationImplBase(new OutputConfigurationWrapper(outputConfiguration)) : new OutputConfigurationCompat(new OutputConfigurationData(outputConfiguration))));
        }
        // Read-only, so callers cannot change the list.
        this.mOutputConfigurations = Collections.unmodifiableList(arrayList2);
    }

    @Override // camera.SessionConfigurationImpl
    public final Executor getExecutor() {
        return this.mSessionConfiguration.getExecutor();
    }

    @Override // camera.SessionConfigurationImpl
    public final InputConfigurationCompat getInputConfiguration() {
        return InputConfigurationCompat.wrap(this.mSessionConfiguration.getInputConfiguration());
    }

    @Override // camera.SessionConfigurationImpl
    public final List getOutputConfigurations() {
        return this.mOutputConfigurations;
    }

    @Override // camera.SessionConfigurationImpl
    public final int getSessionType() {
        return this.mSessionConfiguration.getSessionType();
    }

    @Override // camera.SessionConfigurationImpl
    public final CameraCaptureSession.StateCallback getStateCallback() {
        return this.mSessionConfiguration.getStateCallback();
    }

    @Override // camera.SessionConfigurationImpl
    public final Object getWrappedConfiguration() {
        return this.mSessionConfiguration;
    }

    @Override
    public final int hashCode() {
        return this.mSessionConfiguration.hashCode();
    }

    @Override // camera.SessionConfigurationImpl
    public final void setInputConfiguration(InputConfigurationCompat inputConfigurationCompat) {
        // Only the platform input configuration inside the compat object is passed on; the compat
        // wrapper itself is not kept.
        this.mSessionConfiguration.setInputConfiguration(inputConfigurationCompat.mImpl.inputConfiguration);
    }

    @Override // camera.SessionConfigurationImpl
    public final void setSessionParameters(CaptureRequest captureRequest) {
        this.mSessionConfiguration.setSessionParameters(captureRequest);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof SessionConfigurationApi28) {
            // Equality is decided by the platform SessionConfiguration alone, consistent with
            // hashCode.
            return Objects.equals(this.mSessionConfiguration, ((SessionConfigurationApi28) obj).mSessionConfiguration);
        }
        return false;
    }
}
