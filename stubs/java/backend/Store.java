/*
 * Keeps the fake backend's whole state in memory: the parsed seed JSON, which handlers read and
 * change in place, plus maps of access and refresh tokens, carts, push tokens and integrity
 * nonces. Token values, cart codes and guids all come from one synchronized counter, so each is
 * unique within a Store; the first login gives access-1 and refresh-2. total rebuilds the prices
 * and totals of a cart or order from the catalogue prices, its vouchers, its delivery cost and a
 * fixed 19 % tax.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The backend stand-in's in-memory store: the seed data plus sessions, carts and what requests change. */
final class Store {
    static final String ANONYMOUS = "anonymous";

    final JsonObject seed;
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    final Map<String, JsonObject> carts = new HashMap<>();
    final Map<String, String> pushTokens = new HashMap<>();
    final Set<String> integrityNonces = ConcurrentHashMap.newKeySet();
    private int counter;

    private Store(JsonObject seed) {
        this.seed = seed;
    }

    static Store load(String json) {
        return new Store(JsonParser.parseString(json).getAsJsonObject());
    }

    synchronized String next(String prefix) {
        return prefix + (++counter);
    }

    JsonArray list(String name) {
        if (!seed.has(name)) {
            seed.add(name, new JsonArray());
        }
        return seed.getAsJsonArray(name);
    }

    JsonObject object(String name) {
        return seed.getAsJsonObject(name);
    }

    /** The first object of a seed list whose field equals the value, or null. */
    JsonObject find(String listName, String field, String value) {
        for (JsonElement e : list(listName)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equalsIgnoreCase(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    // ---- accounts and tokens

    JsonObject user(String uid) {
        return find("users", "uid", uid);
    }

    synchronized String userOfToken(String token) {
        return accessTokens.get(token);
    }

    /** A token answer in the OAuth 2 form for the user (or the anonymous client). */
    synchronized JsonObject issueToken(String uid) {
        String access = next("access-");
        String refresh = next("refresh-");
        accessTokens.put(access, uid);
        refreshTokens.put(refresh, uid);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", access);
        token.addProperty("token_type", "bearer");
        token.addProperty("refresh_token", refresh);
        // expires_in is always 43199, yet nothing in this Store ends a token by time; an access
        // token stays valid until revoke removes it, and a refresh token is never removed.
        token.addProperty("expires_in", 43199);
        token.addProperty("scope", "basic openid");
        return token;
    }

    synchronized String userOfRefreshToken(String refresh) {
        return refreshTokens.get(refresh);
    }

    synchronized void revoke(String access) {
        accessTokens.remove(access);
    }

    // ---- catalogue

    /** A product by code, article id or EAN; null when the catalogue has none. */
    JsonObject product(String code) {
        if (code == null) {
            return null;
        }
        for (String field : new String[] {"code", "articleId", "materialId", "ean", "plainCode"}) {
            JsonObject p = find("products", field, code);
            if (p != null) {
                return p;
            }
        }
        // a material named with its sales unit, as the cart's share link writes it: "P1001-1"
        int dash = code.lastIndexOf('-');
        return dash > 0 ? product(code.substring(0, dash)) : null;
    }

    JsonObject productOrFail(String code) {
        JsonObject p = product(code);
        if (p == null) {
            throw Backend.fail(400, "UnknownIdentifierError", "Product with code '" + code + "' not found.");
        }
        return p;
    }

    static BigDecimal priceOf(JsonObject product) {
        return product.getAsJsonObject("price").get("value").getAsBigDecimal();
    }

    String currency() {
        return object("company").get("currencyIso").getAsString();
    }

    /** A Price object: value, currency and the German formatted text. */
    JsonObject price(BigDecimal value) {
        BigDecimal v = value.setScale(2, RoundingMode.HALF_UP);
        JsonObject price = new JsonObject();
        price.addProperty("currencyIso", currency());
        price.addProperty("value", v);
        price.addProperty("priceType", "BUY");
        price.addProperty("formattedValue", String.format(Locale.GERMANY, "%,.2f %s", v, object("company").get("currencySymbol").getAsString()));
        return price;
    }

    private JsonObject summaryItem(String name, BigDecimal value) {
        JsonObject price = price(value);
        JsonObject item = new JsonObject();
        item.addProperty("name", name);
        item.addProperty("value", price.get("value").getAsDouble());
        item.addProperty("formatted", price.get("formattedValue").getAsString());
        return item;
    }

    // ---- carts

    /** The user's open cart; it is made on first use. */
    synchronized JsonObject cart(String uid) {
        return carts.computeIfAbsent(uid, u -> {
            JsonObject cart = new JsonObject();
            cart.addProperty("code", next("cart-"));
            cart.addProperty("guid", next("guid-"));
            cart.add("entries", new JsonArray());
            cart.add("appliedVouchers", new JsonArray());
            return cart;
        });
    }

    /** Numbers the entries and recomputes prices and totals of a cart or order. */
    JsonObject total(JsonObject order) {
        BigDecimal sum = BigDecimal.ZERO;
        long items = 0;
        int n = 0;
        for (JsonElement e : order.getAsJsonArray("entries")) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject product = product(entry.getAsJsonObject("product").get("code").getAsString());
            if (entry.getAsJsonObject("product").size() == 1) {
                entry.add("product", product.deepCopy());
            }
            BigDecimal base = priceOf(product);
            long qty = entry.get("quantity").getAsLong();
            entry.addProperty("entryNumber", n);
            entry.addProperty("entryId", String.valueOf(n++));
            entry.add("basePrice", price(base));
            BigDecimal line = entry.has("isGift") && entry.get("isGift").getAsBoolean() ? BigDecimal.ZERO : base.multiply(BigDecimal.valueOf(qty));
            entry.add("totalPrice", price(line));
            sum = sum.add(line);
            items += qty;
        }
        BigDecimal discount = BigDecimal.ZERO;
        for (JsonElement v : order.getAsJsonArray("appliedVouchers")) {
            discount = discount.add(v.getAsJsonObject().get("value").getAsBigDecimal());
        }
        BigDecimal delivery = order.has("deliveryMode") && !order.get("deliveryMode").isJsonNull()
                ? order.getAsJsonObject("deliveryMode").getAsJsonObject("deliveryCost").get("value").getAsBigDecimal() : BigDecimal.ZERO;
        BigDecimal net = sum.subtract(discount).max(BigDecimal.ZERO).add(delivery);
        BigDecimal tax = net.multiply(new BigDecimal("0.19"));
        order.addProperty("totalItems", items);
        order.addProperty("totalUnitCount", items);
        order.add("subTotal", price(sum));
        order.add("totalDiscounts", price(discount));
        order.add("deliveryCost", price(delivery));
        order.add("totalTax", price(tax));
        order.add("totalPrice", price(net));
        order.add("totalPriceWithTax", price(net.add(tax)));
        JsonObject summary = new JsonObject();
        summary.addProperty("showEffectiveVAT", false);
        summary.add("totalPriceOfArticles", summaryItem("Warenwert", sum));
        summary.add("totalDiscounts", summaryItem("Rabatte", discount));
        summary.add("deliveryCosts", summaryItem("Versandkosten", delivery));
        summary.add("totalPriceWithoutVat", summaryItem("Summe netto", net));
        summary.add("vat", summaryItem("MwSt. 19 %", tax));
        summary.add("totalPrice", summaryItem("Gesamtsumme", net.add(tax)));
        order.add("summaryData", summary);
        return order;
    }
}
