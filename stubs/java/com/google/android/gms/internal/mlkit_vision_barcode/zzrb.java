// Stand-in for ML Kit's internal (shrunk) barcode telemetry types: the scanner options logged with an event.
package com.google.android.gms.internal.mlkit_vision_barcode;

public class zzrb {
}
