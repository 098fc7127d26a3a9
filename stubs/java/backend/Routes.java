/*
 * Serves the fake backend's routes: register binds handlers to an HTTP method and a path pattern
 * on the Backend, keeps the login, token, user and start-page routes in this class and leaves the
 * rest to the catalog, cart, order and account route classes. Each handler reads its path groups
 * with req.g and its parameters with req.p, and reads and changes the shared Store. A handler
 * answers with JSON, an HTML string or null, and reports an error by throwing the Fail that fail
 * or oauthError builds; oauthError's body carries an OAuth-style error and error_description. A
 * token grant, the employee login and the client-credentials grant all end in Store.issueToken,
 * whose access token later maps requests back to a user id.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Backend.fail;

/** The paths the backend stand-in serves, grouped as the app's jobs use them. */
final class Routes {
    /** First path segments that are resources, not a locale code. */
    static final Set<String> ROOTS = Set.of("users", "catalogs", "categories", "products", "articles", "materials",
            "prices", "cms", "company", "countrylanguages", "localizations", "genders", "employees", "pushtokens",
            "promotions", "chemicalManagement", "search", "sameDayDeliveryData", "mfa", "newsletter", "salesrep", "oauth", "documents", "integrity");

    private static final String USER = "users/([^/]+)";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Routes() {
    }

    static void register(Backend b) {
        Store s = b.store;
        accounts(b, s);
        site(b, s);
        CatalogRoutes.register(b, s);
        CartRoutes.register(b, s);
        OrderRoutes.register(b, s);
        AccountRoutes.register(b, s);
    }

    // ---- log in, tokens, log out, the user

    private static void accounts(Backend b, Store s) {
        b.on("POST", "oauth/token", req -> {
            switch (req.p("grant_type", "")) {
                case "password":
                    return passwordLogin(s, req.p("username", ""), req.p("password", ""));
                case "refresh_token": {
                    String uid = s.userOfRefreshToken(req.p("refresh_token"));
                    if (uid == null) {
                        throw oauthError(400, "invalid_grant", "Invalid refresh token");
                    }
                    return s.issueToken(uid);
                }
                case "client_credentials":
                    return s.issueToken(Store.ANONYMOUS);
                default:
                    throw oauthError(400, "unsupported_grant_type", "Unsupported grant type");
            }
        });
        b.on("POST", "employees/login", req -> {
            JsonObject employee = s.find("employees", "employeeId", req.p("employeeId"));
            if (employee == null || !employee.get("password").getAsString().equals(req.p("employeePassword"))) {
                throw oauthError(400, "invalid_grant", "Bad credentials");
            }
            JsonObject customer = s.find("users", "customerId", req.p("customerId"));
            if (customer == null || !customer.get("uid").getAsString().equalsIgnoreCase(req.p("email", ""))) {
                throw oauthError(400, "invalid_grant", "Unknown customer");
            }
            return s.issueToken(customer.get("uid").getAsString());
        });
        b.on("POST", "oauth/revoke", req -> {
            s.revoke(req.p("token", ""));
            return new JsonObject();
        });
        b.on("POST", "pushtokens/(register|unregister)/(.+)", req -> {
            if (req.g(1).equals("register")) {
                s.pushTokens.put(req.g(2), req.user);
            } else {
                s.pushTokens.remove(req.g(2));
            }
            return null;
        });
        // device integrity check: a one-time nonce, then the verdict read from the token the app got for it
        b.on("GET", "integrity/nonce", req -> {
            byte[] bytes = new byte[24];
            RANDOM.nextBytes(bytes);
            String nonce = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
            s.integrityNonces.add(nonce);
            JsonObject answer = new JsonObject();
            answer.addProperty("nonce", nonce);
            return answer;
        });
        b.on("POST", "integrity/verdict", req -> integrityVerdict(s, req.p("token", ""), req.p("packageName", "")));
        b.on("GET", USER, req -> publicUser(s, req.me()));
        b.on("PUT", USER, req -> {
            JsonObject user = s.user(req.me());
            for (var e : req.bodyObject().entrySet()) {
                if (!List.of("uid", "password", "mfaCode").contains(e.getKey())) {
                    // the update names the salutation titleCode and the department departement
                    user.add(Map.of("titleCode", "gender", "departement", "department").getOrDefault(e.getKey(), e.getKey()), e.getValue());
                }
            }
            return null;
        });
        b.on("PUT", USER + "/forgottenpassword", req -> {
            if (s.user(req.g(1)) == null) {
                throw fail(400, "UnknownIdentifierError", "No user with id " + req.g(1));
            }
            return null;
        });
        b.on("GET", "genders", req -> s.object("genders"));
    }

    /** Reads the token's payload; a nonce that was not issued, or was used, or another package leaves the check undone. */
    private static JsonObject integrityVerdict(Store s, String token, String packageName) {
        JsonObject verdict = new JsonObject();
        JsonObject payload;
        try {
            // Google's Play Integrity tokens come encrypted and signed, whereas this stub reads
            // the token as plain Base64url-encoded verdict JSON and neither decrypts it nor checks
            // a signature, so any payload a test encodes is taken as the verdict.
            payload = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException unreadable) {
            throw fail(400, "IntegrityTokenError", "The integrity token cannot be read");
        }
        JsonObject details = payload.getAsJsonObject("requestDetails");
        // The nonce is removed as it is checked, so a nonce from integrity/nonce passes once; an
        // unknown or reused nonce or another package name makes checked false, and then all four
        // verdict flags below are false too.
        boolean checked = details != null && s.integrityNonces.remove(details.get("nonce").getAsString())
                && packageName.equals(details.get("requestPackageName").getAsString());
        JsonObject app = payload.getAsJsonObject("appIntegrity");
        JsonArray device = payload.getAsJsonObject("deviceIntegrity").getAsJsonArray("deviceRecognitionVerdict");
        verdict.addProperty("checked", checked);
        verdict.addProperty("playRecognized", checked && "PLAY_RECOGNIZED".equals(app.get("appRecognitionVerdict").getAsString()));
        verdict.addProperty("appLicensed", checked && "LICENSED".equals(payload.getAsJsonObject("accountDetails").get("appLicensingVerdict").getAsString()));
        verdict.addProperty("meetsDeviceIntegrity", checked && device.contains(new JsonPrimitive("MEETS_DEVICE_INTEGRITY")));
        verdict.addProperty("meetsBasicIntegrity", checked && device.contains(new JsonPrimitive("MEETS_BASIC_INTEGRITY")));
        return verdict;
    }

    /** The password grant: username is the app's JSON of email, customer id and MFA code, or a plain email. */
    private static JsonObject passwordLogin(Store s, String username, String password) {
        JsonObject login = username.trim().startsWith("{") ? JsonParser.parseString(username).getAsJsonObject() : new JsonObject();
        String email = login.has("email") ? login.get("email").getAsString() : username;
        String customerId = login.has("customerId") ? login.get("customerId").getAsString() : null;
        JsonObject user = null;
        int matches = 0;
        for (JsonElement e : s.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("email").getAsString().equalsIgnoreCase(email)
                    && (customerId == null || u.get("customerId").getAsString().equals(customerId))) {
                user = u;
                matches++;
            }
        }
        if (matches > 1) {
            throw oauthError(400, "email_not_unique", "Several customers use this e-mail address");
        }
        if (user == null || !user.get("password").getAsString().equals(password)) {
            throw oauthError(400, "invalid_grant", "Bad credentials");
        }
        if (user.has("verifyOwnOrder") && user.get("verifyOwnOrder").getAsBoolean()) {
            if (!login.has("mfaAuthenticationCode")) {
                throw oauthError(401, "mfa_required", user.get("cellPhone").getAsString());
            }
            if (!login.get("mfaAuthenticationCode").getAsString().equals(user.get("mfaCode").getAsString())) {
                throw oauthError(400, "invalid_grant", "Invalid authentication code");
            }
        }
        return s.issueToken(user.get("uid").getAsString());
    }

    private static Backend.Fail oauthError(int status, String error, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        return new Backend.Fail(status, body);
    }

    /** The user as the app reads it, without the secrets the store keeps. */
    static JsonObject publicUser(Store s, String uid) {
        JsonObject user = s.user(uid).deepCopy();
        user.remove("password");
        user.remove("mfaCode");
        return user;
    }

    // ---- what the start needs: countries and languages, texts, company, departments, CMS, categories

    private static void site(Backend b, Store s) {
        b.on("GET", "countrylanguages", req -> {
            JsonObject list = new JsonObject();
            list.add("countries", s.list("countries"));
            return list;
        });
        b.on("GET", "localizations", req -> {
            String language = req.p("language", "");
            JsonObject texts = s.object("localizations").getAsJsonObject(language);
            if (texts == null) {
                throw fail(400, "UnknownIdentifierError", "No texts for language " + language);
            }
            JsonObject byCountry = new JsonObject();
            byCountry.add(req.p("country", "").toUpperCase(), texts);
            JsonObject answer = new JsonObject();
            answer.add(language, byCountry);
            return answer;
        });
        b.on("GET", "company", req -> {
            // the seed gives the registration page below the server's root; the answer names it on the address the app called
            JsonObject company = s.object("company").deepCopy();
            company.addProperty("registrationUrl", URI.create("http://" + req.headers.get("host") + "/").resolve(company.get("registrationUrl").getAsString()).toString());
            return company;
        });
        b.on("GET", USER + "/departments", req -> {
            JsonArray mine = new JsonArray();
            if (req.user != null && !req.user.equals(Store.ANONYMOUS)) {
                for (JsonElement uid : s.user(req.user).getAsJsonArray("departments")) {
                    mine.add(s.find("departments", "uid", uid.getAsString()));
                }
            }
            JsonObject list = new JsonObject();
            list.add("departments", mine);
            return list;
        });
        b.on("GET", "cms/pages/([^/]+)", req -> {
            JsonObject page = s.object("cmsPages").getAsJsonObject(req.g(1));
            if (page == null) {
                throw fail(400, "CMSItemNotFoundError", "No page " + req.g(1));
            }
            return page;
        });
        // the shop's static pages that the app's web view shows (imprint, privacy, terms) or the browser (registration): plain HTML from the seed
        b.on("GET", "mobileStaticContent", req -> {
            JsonObject page = s.object("staticContent").getAsJsonObject(req.p("mainContentGrid", ""));
            if (page == null) {
                throw fail(404, "UnknownIdentifierError", "No content grid " + req.p("mainContentGrid", ""));
            }
            String title = page.get("title").getAsString();
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>" + page.get("text").getAsString() + "</p></body></html>";
        });
        b.on("GET", "cms/campaigns", req -> {
            // The product campaigns of the start page, each product given by its code.
            JsonArray campaigns = new JsonArray();
            for (JsonElement e : s.list("productCampaigns")) {
                JsonObject campaign = e.getAsJsonObject().deepCopy();
                JsonArray products = new JsonArray();
                for (JsonElement code : campaign.getAsJsonArray("products")) {
                    products.add(s.productOrFail(code.getAsString()));
                }
                campaign.add("products", products);
                campaigns.add(campaign);
            }
            JsonObject list = new JsonObject();
            list.add("campaigns", campaigns);
            return list;
        });
        b.on("GET", "cms/marketingcampaigns", req -> campaigns(s));
        b.on("GET", "cms/notifications", req -> s.list("notifications"));
        b.on("GET", "catalogs/([^/]+)/([^/]+)/categories/([^/]+)", req -> {
            JsonObject category = category(s.list("categories"), req.g(3));
            if (category == null) {
                throw fail(400, "UnknownIdentifierError", "Category with code '" + req.g(3) + "' not found.");
            }
            return category;
        });
        b.on("GET", "catalogs/keyaccounts/([^/]*)/categories", req -> category(s.list("categories"), "1"));
    }

    private static JsonObject campaigns(Store s) {
        JsonObject list = new JsonObject();
        list.add("campaigns", s.list("campaigns"));
        return list;
    }

    /** The category with the id, searched through the tree. */
    static JsonObject category(JsonArray tree, String id) {
        for (JsonElement e : tree) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsString().equals(id)) {
                return c;
            }
            JsonObject inner = c.has("subcategories") ? category(c.getAsJsonArray("subcategories"), id) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
