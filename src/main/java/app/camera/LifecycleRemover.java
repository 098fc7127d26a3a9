/*
 * Relays an owner's start, stop and destroy events to the shared registry, and on destroy drops
 * that owner's camera entries.
 */
package app.camera;

import camerainfo.InfoBinding;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.HashMap;
import java.util.Set;

public final class LifecycleRemover implements LifecycleObserver {
    public final LifecycleOwner owner;
    public final InfoBinding registry;

    public LifecycleRemover(LifecycleOwner owner, InfoBinding infoBinding) {
        this.owner = owner;
        this.registry = infoBinding;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        InfoBinding infoBinding = this.registry;
        synchronized (infoBinding.lock) {
            // Holding the registry's lock, looks up the remover registered for the destroyed
            // owner, which need not be this instance; no match means nothing to clean up.
            LifecycleRemover remover = infoBinding.findRemover(lifecycleOwner);
            if (remover == null) {
                return;
            }
            infoBinding.deactivate(lifecycleOwner);
            // After deactivating the owner, removes each camera key recorded for that remover from
            // the camera map, then the remover's own entry.
            for (CameraKey key : (Set<CameraKey>) ((HashMap) infoBinding.ownerKeys).get(remover)) {
                ((HashMap) infoBinding.cameras).remove(key);
            }
            ((HashMap) infoBinding.ownerKeys).remove(remover);
            remover.owner.getLifecycle().b(remover);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner owner) {
        this.registry.activate(owner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(LifecycleOwner owner) {
        this.registry.deactivate(owner);
    }
}
