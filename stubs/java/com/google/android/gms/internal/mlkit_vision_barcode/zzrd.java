// Stand-in for ML Kit's internal (shrunk) barcode telemetry types: the builder of a log event.
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class zzrd {
    zzra type;
    zzrs details;

    /** Sets the scanner build type. */
    public zzrd zze(zzra type) {
        this.type = type;
        return this;
    }

    /** Sets the details. */
    public zzrd zzh(zzrs details) {
        this.details = details;
        return this;
    }
}
