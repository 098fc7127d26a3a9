package eu.syvovia.bti.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.common.MainApplication;
import app.common.ProfileMode;
import app.util.AppUtils;
import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.SearchActivity;
import eu.galdarex.bgrouplibrary.fragments.CountryLanguageDialogFragment;
import eu.galdarex.bgrouplibrary.activities.LanguageActivity;
import eu.galdarex.bgrouplibrary.activities.SplashActivity;
import eu.galdarex.bgrouplibrary.repository.CountryLanguageRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.syvovia.bti.activities.MainActivity;
import menu.ListItem;

/** The app starts from its launcher, as a user opens it; its toolbar, side menu and login tile lead on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartTest {
    @BeforeClass
    public static void backend() {
        backend.Backend.start();
    }

    private static List<String> startedFrom(Class<? extends Activity> launcher) {
        Host.bindServices();
        Robolectric.buildActivity(launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return started();
    }

    /** The screens started since the last call, in order. */
    private static List<String> started() {
        List<String> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) { // not an outside app's screen (the permission prompt)
                started.add(next.getComponent().getClassName());
            }
        }
        return started;
    }

    @Test
    public void firstStartAsksForTheLanguage() {
        List<String> started = startedFrom(SplashActivity.class);
        assertTrue(started.toString(), started.contains(LanguageActivity.class.getName()));
        assertTrue(started.toString(), !started.contains(MainActivity.class.getName()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as on a device
    public void theLanguageDialogStoresTheUsersChoiceAndRestartsInIt() throws Exception {
        CountryLanguageRepository saved = CountryLanguageRepository.getInstance(RuntimeEnvironment.getApplication());
        saved.countryCode = null;
        saved.languageCode = null;
        // A first start from the launcher: the language screen, with the consent screen that closes by itself.
        Host.bindServices();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity top = follow();
        assertTrue(String.valueOf(top), top instanceof LanguageActivity);
        CountryLanguageDialogFragment dialog = (CountryLanguageDialogFragment) ((LanguageActivity) top).getSupportFragmentManager().findFragmentByTag(CountryLanguageDialogFragment.TAG);
        View window = dialog.requireDialog().getWindow().getDecorView();
        settle(window);
        // The preselected Deutschland/Deutsch waits for the user; the dialog's button reads OK.
        assertEquals("null/null", saved.countryCode + "/" + saved.languageCode);
        assertEquals("OK", String.valueOf(((android.widget.TextView) window.findViewById(R.id.btn_ok)).getText()));
        // Laid out as wide as it asks, as the window manager sizes a dialog: the country shows whole.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        android.widget.TextView country = (android.widget.TextView) dialog.countryLanguageFragment.mViews.countrySpinner.spinner.getSelectedView();
        assertTrue(country.getPaint().measureText(country.getText().toString()) <= country.getWidth() - country.getTotalPaddingLeft() - country.getTotalPaddingRight());

        dialog.countryLanguageFragment.mViews.languageSpinner.spinner.setSelection(1); // English
        window.findViewById(R.id.btn_ok).performClick();
        settle(window);
        // The company and the English texts are loaded for the stored choice; then the app starts afresh
        // at the splash screen, which goes on to the home screen, and no language screen follows.
        top = follow();
        assertEquals("DE/en", saved.countryCode + "/" + saved.languageCode);
        assertTrue(String.valueOf(top), top instanceof MainActivity);
        assertEquals("[My shop, Recommendations, Catalogue, Easy access]", tabs((MainActivity) top));
    }

    /** The screens the app has started, each laid out and settled; returns the one on top. */
    private static Activity follow() throws Exception {
        return Host.follow(screen -> settle(screen.getWindow().getDecorView()));
    }

    /** Lays the window out and lets the main looper and the requests' threads run, as frames pass. */
    private static void settle(View window) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 1080, 2000);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** Starts from the launcher and reads the home screen's tab titles once the texts are fetched. */
    private static String homeTabs() throws InterruptedException {
        List<String> started = startedFrom(SplashActivity.class);
        assertTrue(started.toString(), started.contains(MainActivity.class.getName()));
        // The application fetches the texts from the backend in the background.
        for (int i = 0; i < 100 && "tab_bar_category".equals(String.valueOf(LocalizationManager.localize("tab_bar_category"))); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return tabs(main);
    }

    private static String tabs(MainActivity main) {
        TabLayout tabs = (TabLayout) JobTests.find(main.getWindow().getDecorView(), TabLayout.class::isInstance);
        String[] titles = new String[tabs.getTabCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = String.valueOf(tabs.getTabAt(i).getText());
        }
        return java.util.Arrays.toString(titles);
    }

    @Test
    public void withALanguageTheHomeTabsShowTextsFromTheBackend() throws InterruptedException {
        CountryLanguageRepository.getInstance(RuntimeEnvironment.getApplication())
                .saveCountryLanguage(RuntimeEnvironment.getApplication(), "DE", "de");
        // The backend's German texts of tab_bar_customer_menu, _recommendations, _category and _easy_access.
        assertEquals("[Mein Shop, Empfehlungen, Sortiment, Schnellzugriff]", homeTabs());
    }

    @Test
    public void theToolbarOpensTheSearchAndTheSideMenu() {
        CountryLanguageRepository.getInstance(RuntimeEnvironment.getApplication())
                .saveCountryLanguage(RuntimeEnvironment.getApplication(), "DE", "de");
        Host.bindServices();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        started();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_search));
        assertEquals("[" + SearchActivity.class.getName() + "]", started().toString());

        // A stale menu is brought up to date when the toolbar's menu button opens it.
        main.sideMenuAdapter.items.clear();
        JobTests.find(main.advancedToolbar, ImageButton.class::isInstance).performClick();
        assertEquals(View.VISIBLE, main.loginButton.getVisibility());
        assertEquals(View.GONE, main.accountButton.getVisibility());
        assertTrue(main.sideMenuAdapter.items.size() > 10);
    }

    /** The home screen, its whole tile grid laid out as a user scrolls through it. */
    private static MainActivity home() throws InterruptedException {
        CountryLanguageRepository.getInstance(RuntimeEnvironment.getApplication()).saveCountryLanguage(RuntimeEnvironment.getApplication(), "DE", "de");
        Host.bindServices();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> shows(main, "Jetzt anmelden"));
        return main;
    }

    /** Runs the main looper, its clock going on as frames pass, until the condition holds. */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean shows(MainActivity main, String text) {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        return JobTests.texts(root).contains(text);
    }

    /** The login tile's dialog, its user name and password typed in. */
    private static Dialog loginDialog(MainActivity main, String user, String password) {
        JobTests.clickText(main.getWindow().getDecorView(), "Jetzt anmelden");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((eu.galdarex.bgrouplibrary.fragments.login.LoginFragment) main.getSupportFragmentManager().findFragmentByTag(eu.galdarex.bgrouplibrary.fragments.login.LoginFragment.TAG)).requireDialog();
        ((EditText) dialog.findViewById(R.id.username_input)).setText(user);
        ((EditText) dialog.findViewById(R.id.password_input)).setText(password);
        return dialog;
    }

    private static boolean menuHas(MainActivity main, String labelKey) {
        for (Object item : main.sideMenuAdapter.items) {
            if (item instanceof ListItem && labelKey.equals(((ListItem) item).getLabelKey())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void signsInOnTheHomeScreenAsEmployeeAndOutByTheLanguageChange() throws Exception {
        MainActivity main = home();
        Dialog login = loginDialog(main, "CCLOGIN", "cclogin");
        String texts = JobTests.texts(login.getWindow().getDecorView());
        assertTrue(texts, texts.startsWith("Anmelden\n") && texts.contains("Passwort vergessen?\nAnmelden\n"));
        assertEquals("Passwort", String.valueOf(((EditText) login.findViewById(R.id.password_input)).getHint()));
        login.findViewById(R.id.login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog employee = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CCLogin")).requireDialog();
        assertEquals("Mitarbeiternummer", String.valueOf(((EditText) employee.findViewById(R.id.employeeIdView)).getHint()));
        ((EditText) employee.findViewById(R.id.customerIdView)).setText("100200");
        ((EditText) employee.findViewById(R.id.emailView)).setText("anna.berg@example.com");
        ((EditText) employee.findViewById(R.id.employeeIdView)).setText("E100");
        ((EditText) employee.findViewById(R.id.employeePasswordView)).setText("Staff789");
        employee.findViewById(R.id.loginButton).performClick();
        // The customer's two orders waiting for approval: the menu's entry and the home tab's badge, at once.
        await(() -> main.tabLayout.getTabAt(0).getBadge() != null && main.tabLayout.getTabAt(0).getBadge().getNumber() == 2);
        assertTrue(menuHas(main, "order_approval_title"));
        assertEquals(ProfileMode.CC_LOGIN, AppUtils.currentUserMode());

        // A new country or language in the settings signs out this way.
        MainApplication.broadcastLogout();
        await(() -> shows(main, "Jetzt anmelden"));
        assertFalse(MainApplication.isUserLoggedIn());
        assertEquals(ProfileMode.REGULAR, AppUtils.currentUserMode());
        assertFalse(menuHas(main, "order_history_title"));
    }
}
