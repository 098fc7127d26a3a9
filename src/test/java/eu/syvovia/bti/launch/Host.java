package eu.syvovia.bti.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import eu.galdarex.bgrouplibrary.service.ScannerQueueService;

/**
 * What Android does for the app and Robolectric does not: a bound service hands its own binder to the connection,
 * and the screens the app starts are built in the order it starts them.
 */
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

    /** What is done with each screen once it is built: letting it settle, as frames pass. */
    public interface Settle {
        void after(Activity screen) throws Exception;
    }

    /**
     * Builds the screens the app has started, in the order it started them, each handed to settle, as
     * Android would: a screen started in a cleared task closes those before it. Returns the last that did
     * not finish, or null.
     */
    public static Activity follow(Settle settle) throws Exception {
        List<Activity> screens = new ArrayList<>();
        List<Intent> next = new ArrayList<>();
        do {
            next.clear();
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null) { // not an outside app's screen (a link, a share, the permission prompt)
                    next.add(0, intent); // Robolectric hands out the last started first
                }
            }
            for (Intent started : next) {
                if ((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    screens.forEach(Activity::finish);
                }
                Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
                screens.add(screen);
                settle.after(screen);
            }
        } while (!next.isEmpty());
        Activity top = null;
        for (Activity screen : screens) {
            if (!screen.isFinishing()) {
                top = screen;
            }
        }
        return top;
    }
}
