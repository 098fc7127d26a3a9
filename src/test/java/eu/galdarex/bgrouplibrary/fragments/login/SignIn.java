/*
 * Shared helpers for the tests. asCustomer starts the backend, shows a LoginFragment in a bare
 * activity and signs the seed customer in. It then waits until the REST client holds an access
 * token and the departments are loaded, so later screens find both. await is the polling loop that
 * every test uses to wait for answers from other threads.
 */
package eu.galdarex.bgrouplibrary.fragments.login;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import app.common.MainApplication;
import eu.galdarex.bgrouplibrary.repository.DepartmentRepository;

/** Signs the seed's customer in through the login dialog, as a user does, and waits for the answers. */
public final class SignIn {
    public static void asCustomer() {
        backend.Backend.start();
        FragmentActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LoginFragment login = new LoginFragment();
        login.show(activity.getSupportFragmentManager(), LoginFragment.TAG);
        // The dialog must be shown before signIn is called.
        shadowOf(Looper.getMainLooper()).idle();
        login.signIn("anna.berg@example.com", "Secret123", null, null);
        await(() -> MainApplication.restClient.getAccessToken(null) != null
                && DepartmentRepository.getInstance(activity).getmDepartments() != null);
    }

    /** Runs the main looper until the condition holds, while the requests' threads answer. */
    public static void await(BooleanSupplier condition) {
        // At most 200 rounds of idle plus a 50 ms sleep, which is roughly 10 s before it gives up.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, so the caller fails at once instead of
                // looping on.
                throw new IllegalStateException(e);
            }
        }
        // A last idle runs callbacks posted during the final sleep before the condition is checked
        // one more time.
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            // Thrown as an AssertionError so that a timeout counts as a test failure.
            throw new AssertionError("timed out");
        }
    }
}
