// Stand-in for ML Kit's internal (shrunk) barcode telemetry types: the details of an event (its scanner options).
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class zzrs {
    public zzrb options;

    /** Sets the options. */
    public zzrs zzb(zzrb options) {
        this.options = options;
        return this;
    }

    /** The built details. */
    public zzrs zzc() {
        return this;
    }
}
