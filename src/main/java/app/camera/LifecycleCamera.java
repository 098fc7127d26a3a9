/*
 * Keeps a camera adapter attached only while its lifecycle owner is started, with a manual stop
 * flag that overrides the lifecycle. Start and stop events attach or detach unless manually
 * stopped, pause and resume set the control's active state, and destroy hands the current use
 * cases to removeUseCases. Flag and attach changes hold the lock; pause and resume do not.
 */
package app.camera;

import handles.CameraHandle;

import camerainfo.CameraDescriptor;

import adapter.CameraAdapter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LifecycleCamera implements LifecycleObserver, CameraHandle {
    public final CameraAdapter camera;
    public final LifecycleOwner owner;
    public final Object lock = new Object();
    /**
     * Set by stopIfActive and cleared by startIfStopped; while true, ON_START and ON_STOP leave
     * the camera untouched.
     */
    public boolean stopped = false;

    public LifecycleCamera(LifecycleOwner owner, CameraAdapter camera) {
        this.owner = owner;
        this.camera = camera;
        // Matches the camera to the owner's current state at creation, attaching when it is at
        // least STARTED, before registering for later events.
        if (((LifecycleRegistry) owner.getLifecycle()).d.compareTo(Lifecycle.State.STARTED) >= 0) {
            camera.attach();
        } else {
            camera.detach();
        }
        owner.getLifecycle().a(this);
    }

    @Override // handles.CameraHandle
    public final CameraDescriptor getDescriptor() {
        return this.camera.descriptor;
    }

    public final List getUseCases() {
        List useCases;
        synchronized (this.lock) {
            useCases = Collections.unmodifiableList(this.camera.getUseCases());
        }
        return useCases;
    }

    /**
     * onStop runs before the flag is set, because with the flag already true onStop would skip the
     * detach; the nested synchronized block is fine since Java monitors are reentrant.
     */
    public final void stopIfActive() {
        synchronized (this.lock) {
            if (this.stopped) {
                return;
            }
            onStop(this.owner);
            this.stopped = true;
        }
    }

    /**
     * Clears the flag before calling onStart so the attach goes through, and only re-attaches if
     * the owner is currently at least STARTED.
     */
    public final void startIfStopped() {
        synchronized (this.lock) {
            if (this.stopped) {
                this.stopped = false;
                if (((LifecycleRegistry) this.owner.getLifecycle()).d.compareTo(Lifecycle.State.STARTED) >= 0) {
                    onStart(this.owner);
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        synchronized (this.lock) {
            CameraAdapter adapter = this.camera;
            adapter.removeUseCases((ArrayList) adapter.getUseCases());
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(LifecycleOwner owner) {
        this.camera.control.setActive(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner owner) {
        this.camera.control.setActive(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner lifecycleOwner) {
        synchronized (this.lock) {
            if (!this.stopped) {
                this.camera.attach();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(LifecycleOwner lifecycleOwner) {
        synchronized (this.lock) {
            if (!this.stopped) {
                this.camera.detach();
            }
        }
    }
}
