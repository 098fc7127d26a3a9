// Stand-in for ML Kit's internal (shrunk) barcode telemetry types: the scanner builds a usage log event here.
// No Google logging service runs on this host, so the event is only built, never sent.
package com.google.android.gms.internal.mlkit_vision_barcode;

/** Something that can build a log event. */
public interface zzwo {
    zzwe zza();
}
