package eu.galdarex.bgrouplibrary;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import eu.galdarex.bgrouplibrary.activities.SearchActivity;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import eu.galdarex.bgrouplibrary.repository.CountryLanguageRepository;
import eu.syvovia.bti.activities.MainActivity;
import eu.syvovia.bti.launch.Host;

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

    /** Lays the whole view tree out on a tall phone-wide canvas, as a user scrolls through it. */
    public static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
    }

    /** Stores the country and language that the first start asks for and loads their company, as CountryLanguageFragment does; true once the company is there. */
    public static boolean firstStartInGermany() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        CountryLanguageRepository.getInstance(app).saveCountryLanguage(app, "DE", "de");
        boolean[] company = new boolean[1];
        CompanyRepository.getInstance(app).loadCompany(app, true, (state, data) -> company[0] = data != null, false);
        return await(() -> company[0]);
    }

    /** Signs in, opens the main screen and taps its tile or side-menu entry with the text; returns the screen it starts. */
    public static Intent openFromMainScreen(String entry) {
        SignIn.asCustomer();
        firstStartInGermany();
        Host.bindServices();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // the "My shop" tiles have loaded the customer's data (the sales rep is the last tile)
        await(() -> {
            layOut(root);
            return texts(root).contains("Peter Haas");
        });
        ((DrawerLayout) find(root, v -> v instanceof DrawerLayout)).openDrawer(Gravity.START, false);
        await(() -> {
            layOut(root);
            return viewWithText(root, entry) != null;
        });
        clickText(root, entry);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Signs in, opens the main screen and taps the toolbar's search; returns the search screen it starts. */
    public static SearchActivity openSearch() {
        SignIn.asCustomer();
        android.app.Application app = RuntimeEnvironment.getApplication();
        CountryLanguageRepository.getInstance(app).saveCountryLanguage(app, "DE", "de");
        Host.bindServices();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_search);
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }
}
