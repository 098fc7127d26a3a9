// Stand-in for ML Kit's internal (shrunk) barcode telemetry types: one built log event.
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class zzwe {
    public final zzra type;
    public final zzrs details;

    zzwe(zzra type, zzrs details) {
        this.type = type;
        this.details = details;
    }
}
