/*
 * Implements several camera, timing and component-registry callbacks in one object, and only
 * createComponent reads type. The camera and timing methods do nothing, return false, throw
 * UnsupportedOperationException, or pass straight through to CamcorderProfile and
 * System.currentTimeMillis. wrapComponents copies a registrar's component descriptors in order and
 * rebuilds each named one so its factory is a ComponentFactoryAdapter around the original
 * descriptor. createComponent builds a ParseContext for type 10 and a CompositeHandler for any
 * other type.
 */
package eu.galdarex.bgrouplibrary.tools;

import android.media.CamcorderProfile;

import adapters.ComponentFactoryAdapter;
import app.core3.ComponentRegistryCallback;
import app.core3.ComponentResolver;
import events.CameraCapability;
import events.CameraConfig;
import events.CameraEventListener;
import app.adapters.CompositeHandler;
import lifecycle.ComponentLifecycle;
import lookup.ComponentLookup;
import parsing.ParseContext;
import parsing.SetDependency;
import profiles.CameraOpenCallback;
import registry.ComponentDescriptor;
import registry.ComponentFactory;
import registry.ComponentProcessor;
import registry.DependencyUtils;
import session.CameraSession;
import session.CameraStateCallback;
import timing.ProgressCallback;

import com.google.android.gms.internal.mlkit_common.zzss;
import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class MultiplexedCallbacks
        implements CameraStateCallback, CameraOpenCallback,
        ComponentRegistryCallback,
        ComponentLifecycle,
        ComponentProcessor,
        ProgressCallback,
        CameraEventListener, ComponentFactory {
    // selects which component createComponent builds
    public final int type;

    /**
     * The value is fixed for the object's life, and only 10 changes what createComponent returns.
     */
    public MultiplexedCallbacks(int i) {
        this.type = i;
    }

    @Override
    public void onConfigChanged(CameraConfig cameraConfig) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onSessionUpdated(CameraSession cameraSession, boolean flag) {
    }

    @Override
    public void onEvent(int i) {
        com.google.android.gms.internal.mlkit_vision_common.MergedHelpers.checkParameterNotNull(i, "event");
    }

    @Override
    public List wrapComponents(ComponentRegistrar componentRegistrar) {
        ArrayList arrayList = new ArrayList();
        for (ComponentDescriptor componentDescriptor : (List<ComponentDescriptor>) componentRegistrar.getComponents()) {
            String name = componentDescriptor.name;
            if (name != null) {
                // The adapter holds the original descriptor; 9 is passed as it stands.
                ComponentFactoryAdapter factoryAdapter = new ComponentFactoryAdapter(name, 9, componentDescriptor);
                int componentType = componentDescriptor.componentType;
                Set eventTypes = componentDescriptor.eventTypes;
                Set providedTypes = componentDescriptor.providedTypes;
                Set dependencies = componentDescriptor.dependencies;
                int instantiation = componentDescriptor.instantiation;
                // The rebuilt descriptor keeps the name, provided types, dependencies,
                // instantiation, component type and event types; only the factory changes.
                componentDescriptor = new ComponentDescriptor(name, providedTypes, dependencies, instantiation, componentType, factoryAdapter, eventTypes);
            }
            // Unnamed descriptors are added unchanged, so the result has the same size and order
            // as the input.
            arrayList.add(componentDescriptor);
        }
        return arrayList;
    }

    @Override
    public CamcorderProfile getCamcorderProfile(int cameraId, int quality) {
        return CamcorderProfile.get(cameraId, quality);
    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public boolean hasCamcorderProfile(int cameraId, int quality) {
        return CamcorderProfile.hasProfile(cameraId, quality);
    }

    @Override
    public void onShutdown() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean shouldRetry(CameraSession cameraSession) {
        // Never asks for a retry, whatever the session.
        return false;
    }

    @Override
    public CameraCapability createCapability(int i, int j) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object createComponent(ComponentResolver componentResolver) {
        switch (this.type) {
            case 10:
                // Type 10 resolves the set of all SetDependency instances and wraps it in a
                // ParseContext.
                return new ParseContext(componentResolver.setOf(DependencyUtils.of(SetDependency.class)));
            default:
                // Any other type fetches a ComponentLookup and calls zzss.zzb with "common" before
                // returning a new CompositeHandler(0).
                ComponentLookup lookup = (ComponentLookup) componentResolver.get(ComponentLookup.class);
                zzss.zzb("common");
                return new CompositeHandler(0);
        }
    }
}
