// Stand-in for ML Kit's internal (shrunk) barcode telemetry types: builds an event from its builder.
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class zzws {
    private zzws() {
    }

    public static zzwe zzf(zzrd builder) {
        return new zzwe(builder.type, builder.details);
    }
}
