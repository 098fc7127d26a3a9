package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.Locale;

import static backend.Backend.fail;

/** Carts: entries, vouchers, gifts, delivery, payment, validation; addresses, cost centres and points of service. */
final class CartRoutes {
    private static final String USER = "users/([^/]+)";
    private static final String CART = USER + "/carts/([^/]+)";

    private CartRoutes() {
    }

    static void register(Backend b, Store s) {
        b.on("GET", USER + "/carts/gifts", req -> gifts(s, s.cart(req.me())));
        b.on("POST", USER + "/carts/gifts/addOrRemoveGift", req -> {
            JsonObject cart = s.cart(req.me());
            String wanted = req.p("selectedGiftId", "");
            JsonArray entries = cart.getAsJsonArray("entries");
            dropGift(cart);
            if (!wanted.isEmpty()) {
                JsonObject gift = s.find("gifts", "id", wanted);
                if (gift != null && !available(s, gift)) {
                    throw fail(400, "GiftError", "Gift '" + wanted + "' is not available.");
                }
                if (gift == null || !reached(s, cart, gift)) {
                    throw fail(400, "GiftError", "Gift '" + wanted + "' cannot be chosen for this order value.");
                }
                JsonObject entry = newEntry(s, gift.get("product").getAsString(), 1);
                entry.addProperty("isGift", true);
                entries.add(entry);
                cart.addProperty("selectedGiftId", wanted);
            }
            s.total(cart);
            return null;
        });

        b.on("GET", CART, req -> {
            JsonObject cart = cart(s, req, req.g(1), req.g(2));
            String anonymous = req.p("mergeAnonymousCartID");
            JsonObject from = anonymous == null ? null : s.carts.remove("anonymous:" + anonymous);
            if (from != null) {
                for (JsonElement e : from.getAsJsonArray("entries")) {
                    JsonObject entry = e.getAsJsonObject();
                    add(s, cart, entry.getAsJsonObject("product").get("code").getAsString(), entry.get("quantity").getAsLong());
                }
            }
            return s.total(cart);
        });
        b.on("GET", CART + "/retrieveInitializedCart", req -> {
            JsonObject cart = cart(s, req, req.g(1), req.g(2));
            if (!cart.has("deliveryMode")) {
                cart.add("deliveryMode", s.list("deliveryModes").get(0));
            }
            if (!cart.has("deliveryAddress") && req.user != null && !req.user.equals(Store.ANONYMOUS)) {
                cart.add("deliveryAddress", s.user(req.me()).get("defaultShippingAddress"));
            }
            return s.total(cart);
        });
        b.on("POST", CART + "/entries", req -> {
            JsonObject cart = cart(s, req, req.g(1), req.g(2));
            if (req.bodyObject().has("orderEntries")) {
                return setEntries(s, cart, req.bodyObject().getAsJsonArray("orderEntries"), false);
            }
            String code = req.p("product", req.p("article"));
            long quantity = Long.parseLong(req.p("quantity", "1"));
            if (quantity <= 0) {
                throw fail(400, "ValidationError", "The quantity must be positive.");
            }
            JsonObject modification = add(s, cart, code, quantity);
            if (req.p("origin") != null) {
                modification.getAsJsonObject("entry").addProperty("origin", req.p("origin"));
            }
            s.total(cart);
            return modification;
        });
        b.on("PUT", CART + "/entries/release", req -> setEntries(s, cart(s, req, req.g(1), req.g(2)), req.bodyObject().getAsJsonArray("orderEntries"), true));
        b.on("GET", CART + "/entries/([0-9]+)/prices", req -> entry(s.total(cart(s, req, req.g(1), req.g(2))), Integer.parseInt(req.g(3))));
        b.on("GET", CART + "/validate", req -> {
            JsonObject cart = cart(s, req, req.g(1), req.g(2));
            JsonArray modifications = new JsonArray();
            for (JsonElement e : cart.getAsJsonArray("entries")) {
                JsonObject entry = e.getAsJsonObject();
                JsonObject product = s.product(entry.getAsJsonObject("product").get("code").getAsString());
                long level = product.getAsJsonObject("stock").get("stockLevel").getAsLong();
                long quantity = entry.get("quantity").getAsLong();
                if (level < quantity) {
                    JsonObject m = new JsonObject();
                    m.addProperty("statusCode", level == 0 ? "noStock" : "lowStock");
                    m.addProperty("statusMessage", level == 0 ? "Artikel nicht auf Lager" : "Nur " + level + " auf Lager");
                    m.addProperty("quantity", quantity);
                    m.addProperty("quantityAdded", 0);
                    m.add("entry", entry);
                    modifications.add(m);
                }
            }
            return modificationList(modifications);
        });
        b.on("GET", CART + "/summarySynced", req -> s.total(cart(s, req, req.g(1), req.g(2))).get("summaryData"));
        b.on("GET", CART + "/deliverymodes", req -> {
            JsonObject list = new JsonObject();
            list.add("deliveryModes", s.list("deliveryModes"));
            return list;
        });
        b.on("POST", CART + "/deliverymodedata", req -> {
            JsonObject cart = cart(s, req, req.g(1), req.g(2));
            JsonObject form = req.bodyObject();
            // The form carries the chosen DeliveryMode as an object; one with no code asks for the default mode.
            JsonElement chosen = form.has("deliveryMode") ? form.get("deliveryMode") : new JsonPrimitive(req.p("deliveryMode", ""));
            boolean byDefault = chosen.isJsonObject() && !chosen.getAsJsonObject().has("code");
            String code = chosen.isJsonObject() ? (byDefault ? "" : chosen.getAsJsonObject().get("code").getAsString()) : chosen.getAsString();
            JsonObject mode = byDefault ? s.find("deliveryModes", "isDefault", "true") : s.find("deliveryModes", "code", code);
            if (mode == null) {
                throw fail(400, "UnknownIdentifierError", "Delivery mode '" + code + "' not found.");
            }
            cart.add("deliveryMode", mode);
            cart.addProperty("extraExpress", Boolean.parseBoolean(req.p("extraExpress", "false")));
            if (form.has("pos")) {
                cart.add("deliveryPointOfService", s.find("pointsOfService", "name", form.get("pos").isJsonObject() ? form.getAsJsonObject("pos").get("name").getAsString() : form.get("pos").getAsString()));
            }
            if (form.has("phone")) {
                cart.add("deliveryPredictPhoneNumber", form.get("phone"));
            }
            return null;
        });
        b.on("PUT", CART + "/addresses/delivery", req -> {
            JsonObject cart = cart(s, req, req.g(1), req.g(2));
            cart.add("deliveryAddress", address(s, req.me(), req.p("addressId")));
            return s.total(cart);
        });
        b.on("GET", USER + "/pointofserviceToCart", req -> {
            JsonObject pos = s.find("pointsOfService", "name", req.p("pos", ""));
            if (pos == null) {
                throw fail(400, "UnknownIdentifierError", "Point of service '" + req.p("pos") + "' not found.");
            }
            s.cart(req.me()).add("deliveryPointOfService", pos);
            return null;
        });
        // one possible delivery per shipping address: the point of service in its postal region
        // (same first two digits) and the stock there of each article in the user's cart
        b.on("GET", "sameDayDeliveryData", req -> {
            JsonArray modes = new JsonArray();
            JsonArray entries = s.total(s.cart(req.me())).getAsJsonArray("entries");
            for (JsonElement a : s.user(req.me()).getAsJsonArray("addresses")) {
                JsonObject address = a.getAsJsonObject();
                if (!address.get("shippingAddress").getAsBoolean()) {
                    continue;
                }
                String region = address.get("postalCode").getAsString().substring(0, 2);
                JsonObject pos = null;
                for (JsonElement e : s.list("pointsOfService")) {
                    boolean dpd = e.getAsJsonObject().has("dpd") && e.getAsJsonObject().get("dpd").getAsBoolean();
                    if (pos == null && !dpd && e.getAsJsonObject().getAsJsonObject("address").get("postalCode").getAsString().startsWith(region)) {
                        pos = e.getAsJsonObject();
                    }
                }
                JsonArray stocks = new JsonArray();
                boolean allInStock = pos != null && !entries.isEmpty();
                for (JsonElement e : pos == null ? new JsonArray() : entries) {
                    JsonObject product = s.product(e.getAsJsonObject().getAsJsonObject("product").get("code").getAsString());
                    JsonObject stock = CatalogRoutes.stock(product, e.getAsJsonObject().get("quantity").getAsLong());
                    stock.add("productData", product);
                    allInStock &= "inStock".equals(stock.get("stockLevelStatus").getAsString());
                    stocks.add(stock);
                }
                JsonObject mode = new JsonObject();
                mode.add("pointOfService", pos);
                mode.addProperty("stockStatus", allInStock);
                mode.add("address", address);
                mode.add("stocks", stocks);
                modes.add(mode);
            }
            JsonObject data = new JsonObject();
            data.add("sameDayDeliveryModeList", modes);
            return data;
        });
        b.on("GET", CART + "/paymentmodes", req -> {
            JsonObject list = new JsonObject();
            list.add("paymentModes", s.list("paymentModes"));
            return list;
        });
        b.on("PUT", CART + "/paymenttype/([^/]+)", req -> setPayment(s, cart(s, req, req.g(1), req.g(2)), req.g(3)));
        b.on("PUT", CART + "/paymentmode", req -> {
            setPayment(s, cart(s, req, req.g(1), req.g(2)), req.p("paymentModeModeId", ""));
            return null;
        });
        b.on("GET", CART + "/expresscheckout", req -> {
            JsonObject cart = cart(s, req, req.g(1), req.g(2));
            JsonObject user = s.user(req.me());
            JsonObject express = new JsonObject();
            if (user != null) {
                express.add("billingAddress", user.get("defaultBillingAddress"));
                express.add("deliveryAddress", cart.has("deliveryAddress") ? cart.get("deliveryAddress") : user.get("defaultShippingAddress"));
            }
            express.add("deliveryMode", cart.has("deliveryMode") ? cart.get("deliveryMode") : s.find("deliveryModes", "isDefault", "true"));
            express.add("paymentMode", cart.has("paymentType") ? cart.get("paymentType") : s.list("paymentModes").get(0));
            express.add("deliveryModeList", s.list("deliveryModes"));
            express.add("paymentModeList", s.list("paymentModes"));
            return express;
        });
        b.on("PUT", CART + "/plannedorder", req -> {
            // the planned date screen of a placed order names that order in place of the cart
            JsonObject order = req.user == null ? null : s.find("orders", "code", req.g(2));
            JsonObject target = order != null && order.get("user").getAsString().equals(req.me()) ? order : cart(s, req, req.g(1), req.g(2));
            target.addProperty("requiredDeliveryDate", req.p("data", ""));
            return new JsonObject();
        });
        b.on("POST", CART + "/vouchers", req -> {
            JsonObject cart = cart(s, req, req.g(1), req.g(2));
            String code = req.p("voucherId", req.p("voucherCode", ""));
            JsonObject voucher = s.find("vouchers", "code", code);
            if (voucher == null) {
                throw fail(400, "VoucherOperationError", "Voucher '" + code + "' is not valid.");
            }
            for (JsonElement v : cart.getAsJsonArray("appliedVouchers")) {
                if (v.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                    throw fail(400, "VoucherOperationError", "Voucher '" + code + "' is already applied.");
                }
            }
            BigDecimal minimum = voucher.get("minimumOrderValue").getAsBigDecimal();
            if (s.total(cart).getAsJsonObject("subTotal").get("value").getAsBigDecimal().compareTo(minimum) < 0) {
                throw fail(400, "VoucherOperationError", "Voucher '" + code + "' needs an order value of " + s.price(minimum).get("formattedValue").getAsString() + ".");
            }
            JsonObject applied = voucher.deepCopy();
            applied.addProperty("voucherCode", code);
            applied.add("appliedValue", s.price(voucher.get("value").getAsBigDecimal()));
            cart.getAsJsonArray("appliedVouchers").add(applied);
            s.total(cart);
            return null;
        });
        b.on("POST", CART + "/vouchers/remove", req -> {
            JsonObject cart = cart(s, req, req.g(1), req.g(2));
            String code = req.p("voucherCode", req.p("voucherId", ""));
            JsonArray vouchers = cart.getAsJsonArray("appliedVouchers");
            for (int i = 0; i < vouchers.size(); i++) {
                if (vouchers.get(i).getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                    vouchers.remove(i);
                    s.total(cart);
                    return null;
                }
            }
            throw fail(400, "VoucherOperationError", "Voucher '" + code + "' is not applied.");
        });
        b.on("GET", CART + "/vouchers", req -> {
            JsonObject list = new JsonObject();
            list.add("vouchers", cart(s, req, req.g(1), req.g(2)).getAsJsonArray("appliedVouchers"));
            return list;
        });
        // addresses, cost centres, points of service
        b.on("GET", USER + "/addresses", req -> {
            JsonObject list = new JsonObject();
            list.add("addresses", s.user(req.me()).getAsJsonArray("addresses"));
            return list;
        });
        b.on("DELETE", USER + "/addresses/([^/]+)", req -> {
            JsonArray addresses = s.user(req.me()).getAsJsonArray("addresses");
            addresses.remove(address(s, req.me(), req.g(2)));
            return null;
        });
        b.on("POST", USER + "/addresses", req -> {
            JsonArray addresses = s.user(req.me()).getAsJsonArray("addresses");
            JsonObject address = new JsonObject();
            // the next free number after the user's highest address id, so the same requests give the same ids
            int next = 1;
            for (JsonElement a : addresses) {
                String id = a.getAsJsonObject().get("id").getAsString();
                if (id.matches("A\\d+")) {
                    next = Math.max(next, Integer.parseInt(id.substring(1)) + 1);
                }
            }
            address.addProperty("id", "A" + next);
            address.addProperty("visibleInAddressBook", true);
            address.addProperty("changeable", true);
            address.addProperty("shippingAddress", true);
            addresses.add(address);
            return fillAddress(s, req, address);
        });
        b.on("PUT", USER + "/addresses/([^/]+)", req -> fillAddress(s, req, address(s, req.me(), req.g(2))));
        b.on("GET", USER + "/costcenters", req -> s.object("costCenterManagement"));
        // a TSS customer's article list, saved as a named cart of the user; every code must name a known product
        b.on("POST", USER + "/carts/saved", req -> {
            JsonObject body = req.bodyObject();
            JsonObject saved = new JsonObject();
            saved.addProperty("code", s.next("SAVED"));
            saved.add("name", body.get("name"));
            saved.add("comment", body.get("comment"));
            saved.add("salesRepAbbreviation", body.get("salesRepAbbreviation"));
            JsonArray entries = new JsonArray();
            for (JsonElement e : body.getAsJsonArray("cartItems")) {
                JsonObject item = e.getAsJsonObject();
                int amount = item.get("amount").getAsInt();
                if (amount <= 0) {
                    throw fail(400, "ValidationError", "The quantity must be positive.");
                }
                JsonObject entry = new JsonObject();
                entry.add("product", s.product(item.get("code").getAsString()));
                entry.addProperty("quantity", amount);
                entries.add(entry);
            }
            saved.add("entries", entries);
            JsonObject user = s.user(req.me());
            if (!user.has("savedCarts")) {
                user.add("savedCarts", new JsonArray());
            }
            user.getAsJsonArray("savedCarts").add(saved);
            return saved;
        });
        b.on("GET", USER + "/pointofservices", req -> {
            String query = req.p("query", "").toLowerCase(Locale.ROOT);
            // filter "dpd" keeps the DPD parcel points, "clickcollect" the stores, anything else both
            String filter = req.p("filter", "");
            JsonArray found = new JsonArray();
            for (JsonElement e : s.list("pointsOfService")) {
                JsonObject pos = e.getAsJsonObject();
                boolean dpd = pos.has("dpd") && pos.get("dpd").getAsBoolean();
                if ((filter.equals("dpd") && !dpd) || (filter.equals("clickcollect") && dpd)) {
                    continue;
                }
                if ((pos.get("displayName").getAsString() + " " + pos.getAsJsonObject("address").get("town").getAsString() + " "
                        + pos.getAsJsonObject("address").get("postalCode").getAsString()).toLowerCase(Locale.ROOT).contains(query)) {
                    found.add(pos);
                }
            }
            JsonObject list = new JsonObject();
            list.add("pointOfServices", found);
            return list;
        });
    }

    /**
     * The cart a path names: for a signed-in user the open cart ("current" or its code), for the
     * anonymous user the cart of that guid, or a new one for "current".
     */
    static JsonObject cart(Store s, Backend.Req req, String user, String cartId) {
        if (req.user != null && !req.user.equals(Store.ANONYMOUS) && !user.equals(Store.ANONYMOUS)) {
            return s.cart(req.me());
        }
        synchronized (s) {
            if (cartId.equals("current")) {
                JsonObject cart = s.cart("anonymous:" + s.next("new-"));
                s.carts.put("anonymous:" + cart.get("guid").getAsString(), cart);
                return cart;
            }
            JsonObject cart = s.carts.get("anonymous:" + cartId);
            if (cart == null) {
                throw fail(400, "CartError", "Cart not found.");
            }
            return cart;
        }
    }

    private static JsonObject newEntry(Store s, String code, long quantity) {
        JsonObject entry = new JsonObject();
        entry.add("product", CatalogRoutes.withStock(s, s.productOrFail(code)));
        entry.addProperty("quantity", quantity);
        entry.addProperty("isGift", false);
        // with cost centre management active, a new entry is booked on the default cost centre
        JsonObject management = s.object("costCenterManagement");
        if (management != null && management.get("active").getAsBoolean()) {
            for (JsonElement c : management.getAsJsonObject("costCenters").getAsJsonArray("costCenters")) {
                if (c.getAsJsonObject().get("defaultCC").getAsBoolean()) {
                    entry.add("costCenter", c.deepCopy());
                }
            }
        }
        return entry;
    }

    /** Adds a product to the cart up to its stock; the answer is a CartModification. */
    static JsonObject add(Store s, JsonObject cart, String code, long quantity) {
        JsonObject product = s.productOrFail(code);
        long level = product.getAsJsonObject("stock").get("stockLevel").getAsLong();
        JsonObject entry = null;
        for (JsonElement e : cart.getAsJsonArray("entries")) {
            JsonObject o = e.getAsJsonObject();
            if (o.getAsJsonObject("product").get("code").getAsString().equals(product.get("code").getAsString()) && !o.get("isGift").getAsBoolean()) {
                entry = o;
            }
        }
        long before = entry == null ? 0 : entry.get("quantity").getAsLong();
        long added = Math.max(0, Math.min(quantity, level - before));
        if (entry == null && added > 0) {
            entry = newEntry(s, product.get("code").getAsString(), 0);
            cart.getAsJsonArray("entries").add(entry);
        }
        if (entry != null) {
            entry.addProperty("quantity", before + added);
        }
        s.total(cart);
        JsonObject m = new JsonObject();
        m.addProperty("statusCode", added == quantity ? "success" : added == 0 ? "noStock" : "lowStock");
        // the message names the product, so a list of several entries tells which one fell short
        m.addProperty("statusMessage", added == quantity ? "" : product.get("name").getAsString() + ": nur " + level + " auf Lager");
        m.addProperty("quantity", before + added);
        m.addProperty("quantityAdded", added);
        m.addProperty("cartQuantity", cart.get("totalItems").getAsInt());
        m.add("entry", entry == null ? newEntry(s, code, 0) : entry);
        return m;
    }

    /**
     * Sets the quantities of listed entries (new products are added, 0 removes), or with replace false
     * adds them to what the cart holds; a CartModificationList.
     */
    private static JsonObject setEntries(Store s, JsonObject cart, JsonArray wanted, boolean replace) {
        JsonArray modifications = new JsonArray();
        JsonArray entries = cart.getAsJsonArray("entries");
        // an unknown product fails the whole request, before the cart changes
        for (JsonElement w : wanted) {
            s.productOrFail(code(w.getAsJsonObject().getAsJsonObject("product")));
        }
        for (JsonElement w : wanted) {
            JsonObject want = w.getAsJsonObject();
            String code = code(want.getAsJsonObject("product"));
            long quantity = want.get("quantity").getAsLong();
            JsonObject existing = null;
            // a changed entry comes with its number; without one, the product's paid entry is meant
            JsonElement number = want.has("entryNumber") ? want.get("entryNumber") : want.get("entryId");
            for (JsonElement e : entries) {
                JsonObject o = e.getAsJsonObject();
                if (number != null ? o.get("entryId").getAsString().equals(number.getAsString())
                        : o.getAsJsonObject("product").get("code").getAsString().equals(s.productOrFail(code).get("code").getAsString()) && !o.get("isGift").getAsBoolean()) {
                    existing = o;
                }
            }
            if (existing != null && replace) {
                // add() below sets the new amount in the entry's place; an entry left at 0 goes
                existing.addProperty("quantity", 0);
            }
            JsonObject m = quantity > 0 ? add(s, cart, code, quantity) : new JsonObject();
            if (existing != null && replace && existing.get("quantity").getAsLong() == 0) {
                entries.remove(existing);
            }
            if (quantity <= 0) {
                m.addProperty("statusCode", "success");
                m.addProperty("quantity", 0);
                m.addProperty("quantityAdded", 0);
            }
            if (m.has("entry") && want.has("costCenter")) {
                // the app names the chosen cost centre by its code; the entry shows it with its name
                JsonObject chosen = want.getAsJsonObject("costCenter").deepCopy();
                for (JsonElement c : s.object("costCenterManagement").getAsJsonObject("costCenters").getAsJsonArray("costCenters")) {
                    if (c.getAsJsonObject().get("code").equals(chosen.get("code"))) {
                        chosen.add("name", c.getAsJsonObject().get("name"));
                    }
                }
                m.getAsJsonObject("entry").add("costCenter", chosen);
            }
            modifications.add(m);
        }
        JsonObject gift = cart.has("selectedGiftId") ? s.find("gifts", "id", cart.get("selectedGiftId").getAsString()) : null;
        if (gift != null && !reached(s, cart, gift)) {
            // a gift whose level the cart no longer reaches leaves the cart
            dropGift(cart);
        }
        s.total(cart);
        return modificationList(modifications);
    }

    /** The quick add names an article by its id, the other callers a product by its code. */
    private static String code(JsonObject named) {
        return (named.has("code") ? named.get("code") : named.get("articleId")).getAsString();
    }

    private static JsonObject modificationList(JsonArray modifications) {
        JsonObject list = new JsonObject();
        list.add("cartModifications", modifications);
        return list;
    }

    private static JsonObject entry(JsonObject cart, int number) {
        for (JsonElement e : cart.getAsJsonArray("entries")) {
            if (e.getAsJsonObject().get("entryNumber").getAsInt() == number) {
                return e.getAsJsonObject();
            }
        }
        throw fail(400, "CartEntryError", "Entry " + number + " not found.");
    }

    /** Sets the fields that an address form sends; a default address takes the place of the old one. */
    private static JsonObject fillAddress(Store s, Backend.Req req, JsonObject address) {
        if (req.p("streetname", "").isEmpty() || req.p("postalCode", "").isEmpty() || req.p("town", "").isEmpty()) {
            throw fail(400, "ValidationError", "Street, postal code and town are required.");
        }
        address.addProperty("companyName", req.p("company", ""));
        address.addProperty("line1", req.p("streetname"));
        address.addProperty("postalCode", req.p("postalCode"));
        address.addProperty("town", req.p("town"));
        // the form's fields under the names that the app's Address reads them from
        address.addProperty("district", req.p("internalIdentifier", ""));
        address.addProperty("middlename", req.p("supInformation", ""));
        address.addProperty("middlename2", req.p("district", ""));
        address.addProperty("userAddress", Boolean.parseBoolean(req.p("userAddress", "false")));
        boolean makeDefault = Boolean.parseBoolean(req.p("defaultAddress", "false"));
        if (makeDefault) {
            for (JsonElement a : s.user(req.me()).getAsJsonArray("addresses")) {
                a.getAsJsonObject().addProperty("defaultAddress", false);
            }
            s.user(req.me()).add("defaultShippingAddress", address);
        }
        address.addProperty("defaultAddress", makeDefault);
        address.addProperty("formattedAddress", req.p("streetname") + ", " + req.p("postalCode") + " " + req.p("town"));
        return address;
    }

    static JsonObject address(Store s, String uid, String id) {
        for (JsonElement a : s.user(uid).getAsJsonArray("addresses")) {
            if (a.getAsJsonObject().get("id").getAsString().equals(id)) {
                return a.getAsJsonObject();
            }
        }
        throw fail(400, "UnknownIdentifierError", "Address '" + id + "' not found.");
    }

    private static JsonObject setPayment(Store s, JsonObject cart, String code) {
        JsonObject mode = s.find("paymentModes", "code", code);
        if (mode == null) {
            throw fail(400, "UnknownIdentifierError", "Payment type '" + code + "' not found.");
        }
        cart.add("paymentType", mode);
        return mode;
    }

    /** Takes the chosen gift out of the cart. */
    private static void dropGift(JsonObject cart) {
        JsonArray entries = cart.getAsJsonArray("entries");
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).getAsJsonObject().get("isGift").getAsBoolean()) {
                entries.remove(i);
            }
        }
        cart.remove("selectedGiftId");
    }

    private static boolean available(Store s, JsonObject gift) {
        return s.product(gift.get("product").getAsString()).getAsJsonObject("stock").get("stockLevel").getAsLong() > 0;
    }

    private static boolean reached(Store s, JsonObject cart, JsonObject gift) {
        return s.total(cart).getAsJsonObject("subTotal").get("value").getAsBigDecimal().compareTo(gift.get("threshold").getAsBigDecimal()) >= 0;
    }

    /** GiftCampaignData: the gifts of the highest level the cart's value reaches, the next level and the choice. */
    private static JsonObject gifts(Store s, JsonObject cart) {
        BigDecimal value = s.total(cart).getAsJsonObject("subTotal").get("value").getAsBigDecimal();
        BigDecimal current = null;
        BigDecimal next = null;
        for (JsonElement e : s.list("gifts")) {
            BigDecimal t = e.getAsJsonObject().get("threshold").getAsBigDecimal();
            if (t.compareTo(value) <= 0 && (current == null || t.compareTo(current) > 0)) {
                current = t;
            }
            if (t.compareTo(value) > 0 && (next == null || t.compareTo(next) < 0)) {
                next = t;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("amountToNextLevel", next == null ? 0 : next.subtract(value).doubleValue());
        data.addProperty("caption", "Ihr Geschenk");
        data.addProperty("paragraph1", next == null ? "" : "Noch " + s.price(next.subtract(value)).get("formattedValue").getAsString() + " bis zur nächsten Geschenkstufe.");
        data.add("currentLevel", giftLevel(s, current, true));
        data.add("nextLevel", giftLevel(s, next, null));
        // the reached level's gifts that are out of stock show marked and cannot be chosen
        data.add("unApplicableVisibleGifts", giftLevel(s, current, false));
        data.addProperty("selectedId", cart.has("selectedGiftId") ? cart.get("selectedGiftId").getAsString() : null);
        return data;
    }

    /** The gifts of a level; inStock true or false keeps only the gifts that are or are not available. */
    private static JsonElement giftLevel(Store s, BigDecimal threshold, Boolean inStock) {
        if (threshold == null) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        JsonArray gifts = new JsonArray();
        for (JsonElement e : s.list("gifts")) {
            JsonObject gift = e.getAsJsonObject();
            boolean available = available(s, gift);
            if (gift.get("threshold").getAsBigDecimal().compareTo(threshold) == 0 && (inStock == null || inStock == available)) {
                JsonObject g = new JsonObject();
                g.addProperty("id", gift.get("id").getAsString());
                g.addProperty("threshold", threshold.doubleValue());
                g.addProperty("thresholdInfo", s.price(threshold).get("formattedValue").getAsString());
                g.addProperty("hasGiftPrice", false);
                JsonObject article = CatalogRoutes.withStock(s, s.product(gift.get("product").getAsString()));
                // the tile shows the gift's name and picture as its label and thumbnail
                article.add("label", article.get("name"));
                article.add("thumbnail", article.get("mainImage"));
                g.add("article", article);
                if (!available) {
                    JsonArray info = new JsonArray();
                    info.add(article.get("name").getAsString() + " ist zurzeit nicht lieferbar.");
                    g.add("notAvailableInfo", info);
                }
                gifts.add(g);
            }
        }
        JsonObject level = new JsonObject();
        level.add("gifts", gifts);
        return level;
    }
}
