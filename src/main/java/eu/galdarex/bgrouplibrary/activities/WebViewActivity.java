/*
 * Hosts a web page in a WebView under a toolbar coloured from an intent extra, with a department
 * strip in the same colour. createIntent packs the URL, title key and tracking name into extras.
 * onCreate looks up the required views, resolves the URL and title from those extras, configures
 * the WebView and loads the URL chosen by resolveUrl. That choice comes from a network snapshot
 * taken just before. onResume reports the tracking screen, and onDestroy detaches and destroys the
 * WebView before the activity goes away.
 */
package eu.galdarex.bgrouplibrary.activities;

import app.dispatch.ViewStringHelpers;

import app.util.AppUtils;

import app.binding.RelativeLayoutBinding;
import app.binding.ConstraintLayoutBinding;

import app.ui4.DownloadHandler;
import app.ui4.PlainWebChromeClient;
import app.ui4.WebPageClient;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;

import androidx.appcompat.app.ActionBar;

import app.common.MainApplication;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;
import eu.galdarex.bgrouplibrary.views.CustomProgressBar;
import eu.galdarex.bgrouplibrary.views.DepartmentView;

import androidx.core.content.ContextCompat;

import java.io.File;

import text.StringUtils;

/**
 * getContainerId hands BaseActivity the window's own content frame rather than a view from the
 * inflated layout.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Each key is the canonical class name with a suffix appended directly, e.g. EXTRA_URL is
     * "eu.galdarex.bgrouplibrary.activities.WebViewActivityURL", so senders must use these
     * constants rather than short literals.
     */
    public static final String EXTRA_URL = WebViewActivity.class.getCanonicalName() + "URL";
    public static final String EXTRA_RELATIVE_URL = WebViewActivity.class.getCanonicalName() + "RELATIVE_URL";
    public static final String EXTRA_TITLE = WebViewActivity.class.getCanonicalName() + "TITLE";
    public static final String EXTRA_LOCALIZED_TITLE = WebViewActivity.class.getCanonicalName() + "LOCALIZED_TITLE";
    public static final String EXTRA_TRACKING_SCREEN_NAME = WebViewActivity.class.getCanonicalName() + "TRACKING_SCREEN_NAME";
    /**
     * Carries a colour resource id, not an ARGB value, because onCreate passes it through
     * ContextCompat.getColor; it falls back to R.color.bgroup_color_primary when absent.
     */
    public static final String EXTRA_HEADER_COLOR = WebViewActivity.class.getCanonicalName() + "EXTRA_HEADER_COLOR";

    public WebView webView;
    public String url;
    /**
     * Snapshot of the active network taken in onCreate just before resolveUrl reads it; null means
     * no active network and is treated as offline.
     */
    public NetworkInfo networkInfo;
    public int retryCount = 0;
    public boolean hasLoaded = false;
    public CustomProgressBar progressBar;
    public DepartmentView departmentView;

    /**
     * The relative flag is set to false, so the URL is used as given, and the title goes into the
     * localized-title extra with no EXTRA_TITLE, so onCreate will run it through
     * LocalizationManager. When mdApp is true, a string extra whose key and value are the same
     * literal is added.
     */
    public static Intent createIntent(Context context, String url, String title, String trackingScreenName, boolean mdApp) {
        final Intent intent = new Intent(context, WebViewActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_RELATIVE_URL, Boolean.FALSE)
                .putExtra(EXTRA_LOCALIZED_TITLE, title)
                .putExtra(EXTRA_TRACKING_SCREEN_NAME, trackingScreenName);
        if (mdApp) intent.putExtra("EXTRA_IS_DATA_PRIVACY", "EXTRA_IS_DATA_PRIVACY");
        return intent;
    }

    public final String resolveUrl(String url, String localFileUrl) {
        // evtl. gespeicherte lokale Resource statt direkten URL-Aufruf verwenden, wenn sie existiert
        // oder Aufruf direkt vornehmen, wenn Netz vorhanden
        if (networkInfo != null && networkInfo.isConnected()) {
            return url;
        } else try {
            return (new File(localFileUrl).exists() ? ("file://" + localFileUrl) : url);
        } catch (Exception ex) {
            ex.toString();
            return url;
        }
    }

    @Override
    public final int getContainerId() {
        return android.R.id.content;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; it is attached only later by setContentView(root) once every
        // required view has been found.
        View rootView = getLayoutInflater().inflate(R.layout.activity_web_view, null, false);
        // id of the required view that is looked up next, reported when it is missing
        int missingId = 2131427459;
        // Each nesting level updates missingId before its lookup, so the first missing view drops
        // control out of the nest to the throw at the end naming that id. Views inside the content
        // container use missingContentId and throw from the inner handler instead.
        if ((AppBarLayout) AppUtils.findChildViewById(rootView, 2131427459) != null) {
            missingId = 2131429192;
            AdvancedToolbar toolbar = (AdvancedToolbar) AppUtils.findChildViewById(rootView, 2131429192);
            if (toolbar != null) {
                missingId = 2131429193;
                DepartmentView department = (DepartmentView) AppUtils.findChildViewById(rootView, 2131429193);
                if (department != null) {
                    missingId = 2131429507;
                    View content = AppUtils.findChildViewById(rootView, 2131429507);
                    if (content != null) {
                        int missingContentId = 2131428838;
                        CustomProgressBar progress = (CustomProgressBar) AppUtils.findChildViewById(content, 2131428838);
                        if (progress != null) {
                            missingContentId = 2131429508;
                            WebView web = (WebView) AppUtils.findChildViewById(content, 2131429508);
                            if (web != null) {
                                // The content binding wraps the container, progress bar and
                                // WebView; the root binding adds the toolbar and department view
                                // and is kept in backgroundHelper.
                                ConstraintLayoutBinding contentBinding = new ConstraintLayoutBinding((ConstraintLayout) content, progress, web);
                                RelativeLayout root = (RelativeLayout) rootView;
                                backgroundHelper = new RelativeLayoutBinding(root, toolbar, department, contentBinding);
                                setContentView(root);

                                webView = web;
                                progressBar = progress;
                                departmentView = department;

                                // One resolved colour is applied to both the toolbar background
                                // and the department view so the header reads as a single band.
                                int color = ContextCompat.getColor(this, getIntent().getIntExtra(EXTRA_HEADER_COLOR, R.color.bgroup_color_primary));
                                toolbar.setBackground(new ColorDrawable(color));
                                departmentView.setBackgroundColor(color);

                                // Registers the toolbar as the support action bar before
                                // setupToolbar is called further down.
                                setSupportActionBar(toolbar);

                                webView.setBackgroundColor(ContextCompat.getColor(webView.getContext(), R.color.white));

                                networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

                                url = getIntent().getStringExtra(EXTRA_URL);
                                // A relative value is expanded by the REST client's buildUrl;
                                // intents from createIntent never take this branch.
                                if (getIntent().getBooleanExtra(EXTRA_RELATIVE_URL, false)) {
                                    url = MainApplication.restClient.buildUrl(url);
                                }

                                // Four keywords are rewritten into static-content pages on the
                                // locale's base URL, e.g. "privacy" becomes the base URL joined
                                // with "mobileStaticContent?mainContentGrid=privacyContentGrid";
                                // any other value is kept as is.
                                final String baseUrl = MainApplication.restClient.localeSettings.getBaseUrl();
                                switch (url) {
                                    case "terms_and_conditions":
                                        url = ViewStringHelpers.concatPair(baseUrl, "mobileStaticContent?mainContentGrid=termsContentGrid");
                                        break;
                                    case "terms_and_conditions_subscriptions":
                                        url = ViewStringHelpers.concatPair(baseUrl, "mobileStaticContent?mainContentGrid=subscriptionTermsContentGrid");
                                        break;
                                    case "privacy":
                                        url = ViewStringHelpers.concatPair(baseUrl, "mobileStaticContent?mainContentGrid=privacyContentGrid");
                                        break;
                                    case "imprint":
                                        url = ViewStringHelpers.concatPair(baseUrl, "mobileStaticContent?mainContentGrid=imprintContentGrid");
                                        break;
                                    default:
                                        break;
                                }

                                String title = getIntent().getStringExtra(EXTRA_TITLE);
                                String localizedTitle = getIntent().getStringExtra(EXTRA_LOCALIZED_TITLE);

                                // An explicit EXTRA_TITLE takes precedence; the localized key is
                                // used only when that title is null or empty and the key is
                                // non-empty.
                                if (StringUtils.isNullOrEmpty(title) && StringUtils.isNotEmpty(localizedTitle)) {
                                    title = LocalizationManager.localize(localizedTitle).toString();
                                }

                                // The title and up arrow are set up only when setupToolbar returns
                                // an action bar.
                                final ActionBar actionBar = setupToolbar();
                                if (actionBar != null) {
                                    setTitle(title);
                                    actionBar.setDisplayShowTitleEnabled(true);
                                    actionBar.show();
                                    actionBar.setDisplayHomeAsUpEnabled(true);
                                }

                                progressBar.setIndeterminate(true);
                                // With an empty URL, the WebView is left unconfigured and nothing
                                // is loaded, though the toolbar is already set up.
                                if (StringUtils.isNotEmpty(url)) {
                                    final WebSettings settings = webView.getSettings();
                                    settings.setJavaScriptEnabled(true);   // Zulassen der JavaScript-Benutzung
                                    settings.setAllowContentAccess(false);    // Kein Zugriff auf den Contentprovider
                                    settings.setAllowFileAccess(true);       // Zulassen des lesenden Zugriffs auf das Dateisystem
                                    settings.setAllowFileAccessFromFileURLs(false);               // Verhindert JavaScript aus einer Datei auf weitere Dateien zuzugreifen
                                    settings.setAllowUniversalAccessFromFileURLs(false);            // Verhindert Zugriff von aus dem Browser geladenen Dateien auf Daten aus anderen Quellen
                                    settings.setBuiltInZoomControls(true);    // Einblenden der Zoomsteuerelemente
                                    settings.setDisplayZoomControls(false);   // Ausblenden der Zoomsteuerelemente

                                    // The offline copy is named after the localized title key,
                                    // e.g. "imprint_title" gives <filesDir>/imprint_title.mht. The
                                    // same path goes to both WebPageClient and resolveUrl.
                                    final String localFilePath = getFilesDir().getAbsolutePath() + File.separator + localizedTitle + ".mht";

                                    webView.setWebChromeClient(new PlainWebChromeClient());
                                    webView.setWebViewClient(new WebPageClient(this, localFilePath));
                                    webView.setDownloadListener(new DownloadHandler(this));
                                    // Clients and the download listener are attached before
                                    // loadUrl so they see this first navigation.
                                    webView.loadUrl(resolveUrl(url, localFilePath));
                                }
                                return;
                            }
                        }
                        // Reached when the progress bar or WebView is missing; the id is resolved
                        // to its resource name through the content view's resources.
                        String resourceName = content.getResources().getResourceName(missingContentId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding items keeps the options menu enabled but empty.
        return true;
    }

    @Override
    public final void onDestroy() {
        // The WebView is emptied and removed from its parent first, so the view hierarchy no
        // longer holds it when destroy runs. clearCache(false) drops the in-memory cache but
        // leaves disk files.
        if (webView != null) {
            webView.removeAllViews();
            final ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.clearCache(false);
            webView.destroy();
        }

        // The superclass runs after the WebView teardown so its cleanup sees the view already
        // released.
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // screen tracking
        final Intent intent = getIntent();
        // Tracking runs on every resume, including returns from other screens; intents without the
        // screen-name extra are not tracked.
        if (intent.hasExtra(WebViewActivity.EXTRA_TRACKING_SCREEN_NAME)) {
            FirebaseTracking.setCurrentScreen(this, getIntent().getStringExtra(EXTRA_TRACKING_SCREEN_NAME));
        }
    }
}
