package eu.syvovia.bti.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import eu.galdarex.bgrouplibrary.service.ScannerQueueService;

/** What Android does for the app and Robolectric does not: a bound service hands its own binder to the connection. */
public final class Host {
    private Host() {
    }

    public static void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, ScannerQueueService.class);
        Intent intent = new Intent().setComponent(name);
        shadowOf(app).setComponentNameAndServiceForBindService(name,
                Robolectric.buildService(ScannerQueueService.class, intent).create().get().onBind(intent));
    }
}
