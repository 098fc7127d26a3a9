/*
 * Reads the app's manifest and checks that the application class and the launcher activity can
 * both be loaded, exiting with status 1 and a message if either is missing. It then starts the
 * backend, runs LaunchScreen with JUnit, prints the trace of each failure and exits 0 only when
 * the run succeeded.
 */
package eu.syvovia.bti.launch;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command: runs the manifest's launcher activity under Robolectric (the app's host here). */
public final class AppLauncher {
    public static void main(String[] args) throws Exception {
        String manifest = Files.readString(Path.of("src/main/AndroidManifest.xml"));
        // The activity pattern matches only when android:name is the tag's first attribute and the
        // MAIN action opens its first intent-filter.
        for (String cls : new String[] {find(manifest, "<application[^>]*?android:name=\"([^\"]+)\""),
                find(manifest, "<activity android:name=\"([^\"]+)\"[^>]*>\\s*<intent-filter>\\s*<action android:name=\"android.intent.action.MAIN\"")}) {
            try {
                // Passing false loads the class without running its static initializers.
                Class.forName(cls, false, AppLauncher.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                System.out.println("Cannot start: class " + cls + " is not in the build yet (see build/left-out/).");
                System.exit(1);
            }
        }
        backend.Backend.start();
        Result result = new JUnitCore().run(LaunchScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        if (!m.find()) {
            // A pattern with no match ends main with this exception rather than the exit-1
            // message.
            throw new IllegalStateException("manifest has no match for " + regex);
        }
        return m.group(1);
    }
}
