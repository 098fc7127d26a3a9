package app.reflect;

/**
 * The backend settings read from the raw testshop resource at start. Requests go to
 * baseUrl + display_server_suffix + localeCode + path.
 */
public final class LocaleSettings {

    public static String language;

    public static String siteName;

    public String url_backend;

    public String url_path_catalog;

    public String defaultCategoryCode;

    public boolean live = true;

    public String getBaseUrl() {
        return url_backend;
    }

    public String getLocaleCode() {
        return siteName;
    }

    public String getId_category_main() {
        return defaultCategoryCode;
    }

    public void setId_category_main(String categoryCode) {
        defaultCategoryCode = categoryCode;
    }
}
