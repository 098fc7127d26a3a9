// Stand-in for an ML Kit text recognition internal (not served): a rotated box, its corner at (zza, zzb),
// its width zzc and height zzd, turned by zze degrees.
package com.google.android.gms.internal.mlkit_vision_text_common;

public final class zzf {
    public final int zza;
    public final int zzb;
    public final int zzc;
    public final int zzd;
    public final float zze;

    public zzf(int zza, int zzb, int zzc, int zzd, float zze) {
        this.zza = zza;
        this.zzb = zzb;
        this.zzc = zzc;
        this.zzd = zzd;
        this.zze = zze;
    }
}
