package eu.galdarex.bgrouplibrary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

/** Waits for the backend's answers on the main looper and reads the texts that a screen shows. */
public final class JobTests {
    private JobTests() {
    }

    /** Runs the main looper until the condition holds; false when it timed out. */
    public static boolean await(BooleanSupplier condition) {
        try {
            SignIn.await(condition);
            return true;
        } catch (AssertionError timedOut) {
            return false;
        }
    }

    /** Every text of the visible text views under the view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The visible text view under the view whose text is the given one, or null. */
    public static View viewWithText(View view, String text) {
        return find(view, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
    }

    /** The first view under the view, depth first, that matches, or null. */
    public static View find(View view, Predicate<View> matches) {
        if (matches.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the visible text, or the nearest clickable view that holds it, as a finger would. */
    public static void clickText(View root, String text) {
        View view = viewWithText(root, text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
