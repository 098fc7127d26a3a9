package app.callbacks2;

import com.google.android.gms.internal.mlkit_vision_common.zzlx;

import app.detection.DetectionRequest;
import app.util.QueryException;
import app.view.util.DetectorTask;

/**
 * The ML Kit detector run that the shrinker merged into QueryCallable (its kind 2); no job goes
 * through it, and its trace scope type is not in the tree, so it stays out of the build.
 */
public final class LibraryQueryCallable implements java.util.concurrent.Callable {
    public final int kind;
    public final Object source;
    public final Object extra;

    /**
     * This constructor always sets kind 2, the detector branch.
     */
    public LibraryQueryCallable(DetectorTask source, DetectionRequest extra) {
        kind = 2;
        this.source = source;
        this.extra = extra;
    }

    @Override
    public final Object call() throws QueryException {
        switch (this.kind) {
            default:
                {
                    DetectionRequest detectionRequest = (DetectionRequest) this.extra;
                    DetectorTask task = (DetectorTask) this.source;
                    // The trace scope is closed on both the success and failure paths of detect.
                    zzlx traceScope = zzlx.zze("detectorTaskWithResource#run");
                    traceScope.zzb();
                    Object result;
                    try {
                        result = task.detector.detect(detectionRequest);
                    } catch (Throwable th) {
                        try {
                            traceScope.close();
                        } catch (Throwable closeError) {
                            // attach the close failure to the original exception via reflection
                            Object[] suppressedArgs = {closeError};
                            try {
                                Class[] parameterTypes = {Throwable.class};
                                Throwable.class.getDeclaredMethod("addSuppressed", parameterTypes).invoke(th,
                                        suppressedArgs);
                            } catch (Exception ignored) {}
                        }
                        // The detector's original throwable is rethrown, never the close failure.
                        throw th;
                    }
                    traceScope.close();
                    return result;
                }
        }
    }
}
