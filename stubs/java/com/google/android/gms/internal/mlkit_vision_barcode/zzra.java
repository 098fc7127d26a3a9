// Stand-in for ML Kit's internal (shrunk) barcode telemetry types: which scanner build ran (bundled or Play services).
package com.google.android.gms.internal.mlkit_vision_barcode;

public enum zzra {
    TYPE_THICK, TYPE_THIN
}
