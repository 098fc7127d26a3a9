/*
 * Adapts a zzdy object to the zzlb interface by forwarding every call to it, returning its result
 * where there is one. The class keeps no state besides the delegate and adds no checks, so nulls,
 * errors and threading all follow the delegate.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzdy;
import com.google.android.gms.measurement.internal.zzjl;
import com.google.android.gms.measurement.internal.zzjm;
import com.google.android.gms.measurement.internal.zzlb;

import java.util.List;
import java.util.Map;

public final class MeasurementDelegate
implements zzlb {
    public final zzdy delegate;

    public MeasurementDelegate(zzdy delegate) {
        this.delegate = delegate;
    }

    /**
     * The zza and zzb overloads forward to the delegate method with the same name and arguments.
     */
    @Override
    public final List zza(String origin, String name) {
        return this.delegate.zza(origin, name);
    }

    @Override
    public final Map zza(String origin, String name, boolean include) {
        return this.delegate.zza(origin, name, include);
    }

    @Override
    public final void zza(Bundle bundle) {
        this.delegate.zza(bundle);
    }

    @Override
    public final void zza(zzjl callback) {
        this.delegate.zza(callback);
    }

    @Override
    public final void zza(zzjm handler) {
        this.delegate.zza(handler);
    }

    @Override
    public final void zza(String origin, String name, Bundle bundle) {
        this.delegate.zza(origin, name, bundle);
    }

    @Override
    public final void zza(String origin, String name, Bundle bundle, long timestamp) {
        this.delegate.zza(origin, name, bundle, timestamp);
    }

    @Override
    public final int zza(String name) {
        return this.delegate.zza(name);
    }

    @Override
    public final Object zza(int type) {
        return this.delegate.zza(type);
    }

    /**
     * The no-argument getters do not keep their names: zzf calls zza(), zzg calls zzf(), zzh calls
     * zzg(), zzi calls zzh() and zzj calls zzi(). Keep this shift when changing either side, or
     * each getter returns a different value.
     */
    @Override
    public final long zzf() {
        return this.delegate.zza();
    }

    @Override
    public final String zzg() {
        return this.delegate.zzf();
    }

    @Override
    public final String zzh() {
        return this.delegate.zzg();
    }

    @Override
    public final String zzi() {
        return this.delegate.zzh();
    }

    @Override
    public final String zzj() {
        return this.delegate.zzi();
    }

    @Override
    public final void zzb(String origin, String name, Bundle bundle) {
        this.delegate.zzb(origin, name, bundle);
    }

    @Override
    public final void zzb(zzjl callback) {
        this.delegate.zzb(callback);
    }

    @Override
    public final void zzb(String name) {
        this.delegate.zzb(name);
    }

    /**
     * zzc is forwarded under the same name.
     */
    @Override
    public final void zzc(String name) {
        this.delegate.zzc(name);
    }
}
