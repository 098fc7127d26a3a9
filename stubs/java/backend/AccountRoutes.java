package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import static backend.Backend.fail;

/**
 * The customer's own lists and services: password and MFA settings, bookmark lists, subscriptions,
 * complaints, newsletter, promotions, customer service and sales rep, reorder tiles, chemicals.
 */
final class AccountRoutes {
    private static final String USER = "users/([^/]+)";

    private AccountRoutes() {
    }

    static void register(Backend b, Store s) {
        user(b, s);
        bookmarks(b, s);
        subscriptions(b, s);
        complaints(b, s);
        services(b, s);
        chemicals(b, s);
    }

    private static void user(Backend b, Store s) {
        b.on("PUT", USER + "/password", req -> {
            JsonObject user = s.user(req.me());
            JsonObject body = req.bodyObject();
            if (!user.get("password").getAsString().equals(body.get("oldPassword").getAsString())) {
                throw fail(400, "PasswordMismatchError", "The old password is wrong.");
            }
            newPassword(user, body.get("newPassword").getAsString());
            return null;
        });
        b.on("PUT", USER + "/onetimepassword", req -> {
            JsonObject user = s.user(req.me());
            newPassword(user, req.bodyObject().get("newPassword").getAsString());
            user.addProperty("passwordMustBeChanged", false);
            return null;
        });
        b.on("PUT", USER + "/mfa", req -> {
            s.user(req.me()).addProperty("verifyOwnOrder", OrderRoutes.isTrue(req.p("enabled")));
            return null;
        });
        b.on("POST", "mfa/resend", req -> {
            JsonObject body = req.bodyObject();
            JsonObject user = s.find("users", "email", body.get("email").getAsString());
            if (user == null || !user.get("password").getAsString().equals(body.get("password").getAsString())) {
                throw fail(400, "InvalidCredentialsError", "Bad credentials");
            }
            return null;
        });
    }

    private static void newPassword(JsonObject user, String password) {
        if (password.length() < 8 || password.equals(user.get("password").getAsString())) {
            throw fail(400, "PasswordPolicyError", "The new password needs at least 8 characters and must differ from the old one.");
        }
        user.addProperty("password", password);
    }

    // ---- bookmark lists: carts with a name, owned by a user, optionally shared

    private static void bookmarks(Backend b, Store s) {
        b.on("GET", USER + "/bookmarks", req -> bookmarkLists(s, req.me(), req.p("type", "USER")));
        b.on("POST", USER + "/bookmarks", req -> {
            // a code that names one of the user's lists renames it
            JsonObject named = s.find("bookmarks", "code", req.p("code", ""));
            if (named != null && named.get("owner").getAsString().equals(req.me())) {
                named.addProperty("name", req.p("name", named.get("name").getAsString()));
                return bookmarkLists(s, req.me(), "USER");
            }
            JsonObject list = newList(s, req.me(), req.p("name", ""));
            String code = req.p("code", req.p("materialId", req.p("articleId", "")));
            if (!code.isEmpty()) {
                addToList(s, list, code, Long.parseLong(req.p("quantity", "1")));
            }
            return bookmarkLists(s, req.me(), "USER");
        });
        b.on("GET", USER + "/bookmarks/([^/]+)", req -> s.total(bookmark(s, req.g(2), req.me(), false)));
        b.on("PUT", USER + "/bookmarks/([^/]+)", req -> {
            JsonObject list = bookmark(s, req.g(2), req.me(), true);
            if (req.p("name") != null) {
                list.addProperty("name", req.p("name"));
            }
            // the app's share request names no direction: it shares a private list and makes a shared one private
            if (req.p("toggleShared") != null) {
                list.addProperty("visibleForCustomerMembers", !list.get("visibleForCustomerMembers").getAsBoolean());
            }
            return bookmarkLists(s, req.me(), "USER");
        });
        b.on("DELETE", USER + "/bookmarks/([^/]+)", req -> {
            s.list("bookmarks").remove(bookmark(s, req.g(2), req.me(), true));
            return bookmarkLists(s, req.me(), "USER");
        });
        b.on("POST", USER + "/bookmarks/([^/]+)/entries", req -> {
            JsonObject list = bookmark(s, req.g(2), req.me(), true);
            addToList(s, list, req.p("productCode", req.p("code", "")), Long.parseLong(req.p("qty", req.p("quantity", "1"))));
            return bookmarkLists(s, req.me(), "USER");
        });
        b.on("DELETE", USER + "/bookmarks/([^/]+)/entries", req -> {
            JsonObject list = bookmark(s, req.g(2), req.me(), true);
            for (String id : req.p("materialIds", "").split(",")) {
                if (!id.isBlank()) {
                    list.getAsJsonArray("entries").remove(entry(s.total(list), id.trim()));
                }
            }
            return bookmarkLists(s, req.me(), "USER");
        });
        b.on("PUT", USER + "/bookmarks/([^/]+)/entries/([^/]+)", req -> {
            JsonObject list = bookmark(s, req.g(2), req.me(), true);
            long quantity = Long.parseLong(req.p("quantity", "0"));
            JsonObject entry = entry(s.total(list), req.g(3));
            if (quantity <= 0) {
                list.getAsJsonArray("entries").remove(entry);
            } else {
                entry.addProperty("quantity", quantity);
            }
            return s.total(list);
        });
        b.on("DELETE", USER + "/bookmarks/([^/]+)/entries/([^/]+)", req -> {
            JsonObject list = bookmark(s, req.g(2), req.me(), true);
            list.getAsJsonArray("entries").remove(entry(s.total(list), req.g(3)));
            return s.total(list);
        });
        // A new list comes without an id: ServiceRepository.addAllToBookmarks collapses the empty segment.
        b.on("POST", USER + "/bookmarks/?([^/]*)/addall", req -> {
            String id = req.g(2);
            JsonObject list = id.isEmpty() ? newList(s, req.me(), req.p("name", "")) : bookmark(s, id, req.me(), true);
            for (String pair : req.p("codesAndQuantities", "").split(",")) {
                String[] codeAndQuantity = pair.trim().split(":");
                if (!codeAndQuantity[0].isEmpty()) {
                    addToList(s, list, codeAndQuantity[0], codeAndQuantity.length > 1 ? Long.parseLong(codeAndQuantity[1]) : 1);
                }
            }
            return bookmarkLists(s, req.me(), "USER");
        });
    }

    /** RemoteBookmarkList: the user's own lists, or for SHARED the lists others share. */
    private static JsonObject bookmarkLists(Store s, String uid, String type) {
        JsonArray carts = new JsonArray();
        for (JsonElement e : s.list("bookmarks")) {
            JsonObject list = e.getAsJsonObject();
            boolean own = list.get("owner").getAsString().equals(uid);
            if (type.equalsIgnoreCase("SHARED") ? !own && list.get("visibleForCustomerMembers").getAsBoolean() : own) {
                carts.add(s.total(list));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("carts", carts);
        return answer;
    }

    private static JsonObject bookmark(Store s, String code, String uid, boolean toChange) {
        JsonObject list = s.find("bookmarks", "code", code);
        if (list == null || !(list.get("owner").getAsString().equals(uid) || !toChange && list.get("visibleForCustomerMembers").getAsBoolean())) {
            throw fail(400, "UnknownIdentifierError", "Bookmark list '" + code + "' not found.");
        }
        return list;
    }

    private static JsonObject newList(Store s, String uid, String name) {
        if (name.isBlank()) {
            throw fail(400, "ValidationError", "The list needs a name.");
        }
        JsonObject list = new JsonObject();
        list.addProperty("code", s.next("bookmarks-"));
        list.addProperty("name", name);
        list.addProperty("owner", uid);
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("name", s.user(uid).get("name").getAsString());
        list.add("user", user);
        list.addProperty("visibleForCustomerMembers", false);
        list.add("entries", new JsonArray());
        list.add("appliedVouchers", new JsonArray());
        s.list("bookmarks").add(list);
        return list;
    }

    private static void addToList(Store s, JsonObject list, String code, long quantity) {
        JsonObject product = s.productOrFail(code);
        for (JsonElement e : list.getAsJsonArray("entries")) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.getAsJsonObject("product").get("code").getAsString().equals(product.get("code").getAsString())) {
                entry.addProperty("quantity", entry.get("quantity").getAsLong() + quantity);
                return;
            }
        }
        JsonObject entry = new JsonObject();
        // a list holds an article once, so its code is the entry's id (OrderEntry.id), which entry() matches
        entry.addProperty("id", product.get("code").getAsString());
        entry.add("product", product.deepCopy());
        entry.addProperty("quantity", quantity);
        entry.addProperty("isGift", false);
        list.getAsJsonArray("entries").add(entry);
    }

    private static JsonObject entry(JsonObject order, String id) {
        for (JsonElement e : order.getAsJsonArray("entries")) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.get("entryId").getAsString().equals(id) || entry.getAsJsonObject("product").get("code").getAsString().equals(id)) {
                return entry;
            }
        }
        throw fail(400, "UnknownIdentifierError", "Entry '" + id + "' not found.");
    }

    // ---- subscriptions (standing orders)

    private static void subscriptions(Backend b, Store s) {
        b.on("GET", USER + "/subscriptions/preview", req -> {
            int count = 0;
            long next = Long.MAX_VALUE;
            for (JsonObject sub : subscriptionsOf(s, req.me())) {
                count++;
                if (sub.get("active").getAsBoolean()) {
                    next = Math.min(next, sub.get("nextOrder").getAsLong());
                }
            }
            JsonObject preview = new JsonObject();
            preview.addProperty("subscriptionCount", count);
            preview.addProperty("formattedNextOrderDate", next == Long.MAX_VALUE ? null : day(next));
            return preview;
        });
        // The page that explains subscriptions: the label is its path under the shop's base URL.
        b.on("GET", USER + "/subscriptions/infopage", req -> {
            JsonObject page = new JsonObject();
            page.addProperty("label", s.object("cmsPages").has("subscriptionInfo") ? "cms/pages/subscriptionInfo" : null);
            return page;
        });
        b.on("GET", USER + "/subscriptions", req -> {
            JsonArray list = new JsonArray();
            subscriptionsOf(s, req.me()).forEach(sub -> list.add(subscription(s, sub)));
            JsonObject data = new JsonObject();
            data.addProperty("totalCount", list.size());
            data.add("standingOrders", list);
            return data;
        });
        b.on("POST", USER + "/subscriptions", req -> {
            String name = req.p("name", "");
            if (name.isBlank()) {
                throw fail(400, "ValidationError", "The subscription needs a name.");
            }
            JsonObject sub = new JsonObject();
            sub.addProperty("code", s.next("subscription-"));
            sub.addProperty("owner", req.me());
            sub.addProperty("name", name);
            sub.addProperty("active", false);
            sub.addProperty("interval", 4);
            sub.addProperty("nextOrder", System.currentTimeMillis() + 7L * 86_400_000L);
            sub.addProperty("sendOrderEmail", true);
            sub.add("deliveryAddress", s.user(req.me()).get("defaultShippingAddress"));
            sub.add("entries", new JsonArray());
            sub.add("appliedVouchers", new JsonArray());
            s.list("subscriptions").add(sub);
            return subscription(s, sub);
        });
        b.on("GET", USER + "/subscription/([^/]+)", req -> subscription(s, subscriptionOf(s, req.g(2), req.me())));
        b.on("GET", USER + "/subscriptionintervals", req -> s.list("subscriptionIntervals"));
        b.on("GET", USER + "/subscriptions/([^/]+)", req -> {
            JsonObject details = new JsonObject();
            details.add("subscription", subscription(s, subscriptionOf(s, req.g(2), req.me())));
            details.add("intervals", s.list("subscriptionIntervals"));
            return details;
        });
        b.on("PUT", USER + "/subscriptions/([^/]+)", req -> {
            JsonObject sub = subscriptionOf(s, req.g(2), req.me());
            for (String field : new String[] {"name", "active", "interval", "sendOrderEmail"}) {
                String value = req.p(field);
                if (value != null) {
                    if (field.equals("active") && OrderRoutes.isTrue(value) && sub.getAsJsonArray("entries").isEmpty()) {
                        throw fail(400, "SubscriptionError", "A subscription without articles cannot be started.");
                    }
                    sub.addProperty(field, value);
                }
            }
            // pauseTo: epoch milliseconds the subscription rests until; empty resumes it.
            if (req.p("pauseTo") != null) {
                if (req.p("pauseTo").isEmpty()) {
                    sub.remove("pausedUntil");
                } else {
                    sub.addProperty("pausedUntil", Long.parseLong(req.p("pauseTo")));
                }
            }
            if (req.p("addressId") != null) {
                sub.add("deliveryAddress", CartRoutes.address(s, req.me(), req.p("addressId")).deepCopy());
            }
            return subscription(s, sub);
        });
        // The next order moves on by one interval (in weeks).
        b.on("POST", USER + "/subscriptions/([^/]+)/skip", req -> {
            JsonObject sub = subscriptionOf(s, req.g(2), req.me());
            sub.addProperty("nextOrder", sub.get("nextOrder").getAsLong() + sub.get("interval").getAsLong() * 7 * 24 * 3600 * 1000);
            return subscription(s, sub);
        });
        b.on("DELETE", USER + "/subscriptions/([^/]+)", req -> {
            s.list("subscriptions").remove(subscriptionOf(s, req.g(2), req.me()));
            return null;
        });
        b.on("POST", USER + "/subscriptions/([^/]+)/entries", req -> {
            JsonObject sub = subscriptionOf(s, req.g(2), req.me());
            addToList(s, sub, req.p("code", req.p("productCode", "")), Long.parseLong(req.p("quantity", "1")));
            return subscription(s, sub);
        });
        b.on("PUT", USER + "/subscriptions/([^/]+)/entries/([^/]+)", req -> {
            JsonObject sub = subscriptionOf(s, req.g(2), req.me());
            JsonObject entry = entry(s.total(sub), req.g(3));
            long quantity = Long.parseLong(req.p("quantity", "0"));
            if (quantity <= 0) {
                sub.getAsJsonArray("entries").remove(entry);
            } else {
                entry.addProperty("quantity", quantity);
            }
            if (req.p("paused") != null) {
                entry.addProperty("isPaused", OrderRoutes.isTrue(req.p("paused")));
            }
            return subscription(s, sub);
        });
    }

    private static java.util.List<JsonObject> subscriptionsOf(Store s, String uid) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : s.list("subscriptions")) {
            if (e.getAsJsonObject().get("owner").getAsString().equals(uid)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject subscriptionOf(Store s, String code, String uid) {
        for (JsonObject sub : subscriptionsOf(s, uid)) {
            if (sub.get("code").getAsString().equals(code)) {
                return sub;
            }
        }
        throw fail(400, "UnknownIdentifierError", "Subscription '" + code + "' not found.");
    }

    /** A Subscription as the app reads it: totals, status, next order date and interval text. */
    private static JsonObject subscription(Store s, JsonObject sub) {
        JsonObject out = s.total(sub).deepCopy();
        out.addProperty("visualStatus", !sub.get("active").getAsBoolean() ? "INCOMPLETE" : sub.has("pausedUntil") ? "PAUSED" : "ACTIVE");
        if (sub.has("pausedUntil")) {
            out.add("pausedUntil", sub.get("pausedUntil"));
        }
        out.addProperty("nextOrderDate", sub.get("nextOrder").getAsLong());
        out.addProperty("interval", sub.get("interval").getAsInt());
        out.add("totalPriceAsString", sub.getAsJsonObject("totalPriceWithTax").get("formattedValue"));
        out.addProperty("calculated", true);
        out.addProperty("net", true);
        return out;
    }

    private static String day(long millis) {
        return new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).format(new Date(millis));
    }

    // ---- complaints, returns and repairs

    private static void complaints(Backend b, Store s) {
        String base = USER + "/complaints";
        b.on("POST", base + "/start", req -> {
            JsonObject order = OrderRoutes.order(s, req.p("orderNumber"), req.me());
            if (!"COMPLETED".equals(order.get("status").getAsString())) {
                throw fail(400, "ComplaintError", "Only delivered orders can be complained about.");
            }
            JsonObject complaint = new JsonObject();
            complaint.addProperty("code", s.next("complaint-"));
            complaint.addProperty("owner", req.me());
            complaint.addProperty("orderNumber", order.get("code").getAsString());
            complaint.addProperty("typeOfComplaint", req.p("complaintType", "YRE"));
            complaint.addProperty("status", "OPEN");
            complaint.add("entries", new JsonArray());
            s.list("complaints").add(complaint);
            return process(complaint);
        });
        b.on("GET", base + "/entries", req -> OrderRoutes.detail(s, OrderRoutes.order(s, complaint(s, req).get("orderNumber").getAsString(), req.me()), req.me()));
        b.on("PUT", base + "/entries", req -> {
            JsonObject complaint = complaint(s, req);
            JsonObject order = OrderRoutes.order(s, complaint.get("orderNumber").getAsString(), req.me());
            JsonArray entries = order.getAsJsonArray("entries");
            // the claimed positions as AfterSalesEntry: the quantity and the position's product
            JsonArray positions = OrderRoutes.detail(s, order, req.me()).getAsJsonArray("entries");
            JsonArray claimed = new JsonArray();
            for (JsonElement e : req.body.getAsJsonArray()) {
                JsonObject article = e.getAsJsonObject();
                int index = article.get("position").getAsInt() / 10 - 1;
                if (index < 0 || index >= entries.size()
                        || article.get("quantity").getAsInt() > entries.get(index).getAsJsonObject().get("quantity").getAsInt()) {
                    throw fail(400, "ComplaintError", "Position " + article.get("position").getAsInt() + " cannot be returned in that quantity.");
                }
                JsonObject row = positions.get(index).getAsJsonObject();
                JsonObject product = new JsonObject();
                product.add("name", row.get("name"));
                product.add("materialId", row.get("materialNumber"));
                JsonArray images = new JsonArray();
                if (row.get("thumbnail") != null && !row.get("thumbnail").isJsonNull()) {
                    images.add(row.get("thumbnail"));
                }
                product.add("images", images);
                JsonObject entry = article.deepCopy();
                entry.add("product", product);
                claimed.add(entry);
            }
            complaint.add("entries", claimed);
            // afterSalesType: the step of the process that the request completed, 0 the articles
            complaint.addProperty("afterSalesType", 0);
            return process(complaint);
        });
        b.on("GET", base + "/reasons", req -> {
            JsonArray reasons = s.object("returnReasons").getAsJsonArray(req.p("complaintType", "YRE"));
            if (reasons == null) {
                throw fail(400, "UnknownIdentifierError", "Unknown complaint type " + req.p("complaintType"));
            }
            return reasons;
        });
        b.on("GET", base + "/addresses", req -> {
            complaint(s, req);
            JsonObject list = new JsonObject();
            list.add("addresses", s.user(req.me()).getAsJsonArray("addresses"));
            return list;
        });
        b.on("PATCH", base + "/fullcomplaint", req -> {
            JsonObject body = req.bodyObject();
            JsonObject complaint = s.find("complaints", "code", body.get("code").getAsString());
            if (complaint == null || !complaint.get("owner").getAsString().equals(req.me())) {
                throw fail(400, "UnknownIdentifierError", "Complaint not found.");
            }
            for (var e : body.entrySet()) {
                if (!e.getKey().equals("code") && !e.getKey().equals("entries")) {
                    complaint.add(e.getKey(), e.getValue());
                }
            }
            // 1 the reasons; the send options that follow are patched the same way
            complaint.addProperty("afterSalesType", 1);
            return process(complaint);
        });
        b.on("PATCH", base + "/repairentry", req -> {
            JsonObject body = req.bodyObject();
            JsonObject complaint = s.find("complaints", "code", body.get("complaintCode").getAsString());
            if (complaint == null || !complaint.get("owner").getAsString().equals(req.me())) {
                throw fail(400, "UnknownIdentifierError", "Complaint not found.");
            }
            complaint.add("repair", body);
            complaint.addProperty("afterSalesType", 1);
            return process(complaint);
        });
        b.on("POST", base + "/fullcomplaint", req -> {
            JsonObject complaint = complaint(s, req);
            if (complaint.getAsJsonArray("entries").isEmpty() || !complaint.has("complaintReasonIdentifier")) {
                throw fail(400, "ComplaintError", "Choose the articles and a reason first.");
            }
            complaint.addProperty("status", "SUBMITTED");
            return null;
        });
        b.on("DELETE", base + "/fullcomplaint", req -> {
            s.list("complaints").remove(complaint(s, req));
            return null;
        });
    }

    private static JsonObject complaint(Store s, Backend.Req req) {
        JsonObject complaint = s.find("complaints", "code", req.p("complaintCode", ""));
        if (complaint == null || !complaint.get("owner").getAsString().equals(req.me())) {
            throw fail(400, "UnknownIdentifierError", "Complaint '" + req.p("complaintCode") + "' not found.");
        }
        return complaint;
    }

    /** UpdateAfterSalesProcessData: the complaint without the store's own fields. */
    private static JsonObject process(JsonObject complaint) {
        JsonObject out = complaint.deepCopy();
        out.remove("owner");
        out.remove("repair");
        out.addProperty("postalCodeRegEx", "^[0-9]{5}$");
        if (complaint.has("pickupDate") && !complaint.get("pickupDate").isJsonNull()) {
            out.addProperty("pickupDateFormatted", day(complaint.get("pickupDate").getAsLong()));
        }
        return out;
    }

    // ---- newsletter, promotions, CMS extras, customer service, sales rep, reorder tiles

    private static void services(Backend b, Store s) {
        b.on("GET", "newsletter/interests", req -> {
            JsonObject answer = new JsonObject();
            answer.add("interests", s.list("newsletterInterests"));
            return answer;
        });
        b.on("GET", "newsletter/recipient", req -> {
            JsonObject recipient = s.find("newsletterRecipients", "email", req.me());
            JsonObject answer = recipient == null ? new JsonObject() : recipient.deepCopy();
            // an unsubscribed recipient is no longer found
            answer.addProperty("recipientFound", recipient != null && recipient.get("subscribe").getAsBoolean());
            answer.addProperty("email", req.me());
            return answer;
        });
        Backend.Handler register = req -> {
            JsonObject body = req.bodyObject();
            String email = body.has("email") ? body.get("email").getAsString() : "";
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[a-z]+")) {
                throw fail(400, "ValidationError", "Please enter a valid e-mail address.");
            }
            JsonObject recipient = s.find("newsletterRecipients", "email", email);
            if (recipient == null) {
                recipient = new JsonObject();
                s.list("newsletterRecipients").add(recipient);
            }
            for (var e : body.entrySet()) {
                recipient.add(e.getKey(), e.getValue());
            }
            JsonObject answer = recipient.deepCopy();
            answer.addProperty("savedSuccessfully", true);
            answer.addProperty("recipientFound", true);
            return answer;
        };
        b.on("POST", "newsletter/register", register);
        b.on("PUT", "newsletter/update", register);
        b.on("GET", "promotions", req -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : s.list("promotions")) {
                String customer = e.getAsJsonObject().getAsJsonObject("customer").get("id").getAsString();
                if (customer.equals(s.user(req.me()).get("customerId").getAsString())) {
                    mine.add(e);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", mine.size());
            data.add("promotions", mine);
            return data;
        });
        b.on("POST", "cms/page/newAppFeatures", req -> s.object("cmsPages").get("newAppFeatures"));
        b.on("GET", "cms/shoppingBanners", req -> {
            JsonObject answer = new JsonObject();
            answer.add("bannerComponents", s.list("shoppingBanners"));
            return answer;
        });
        b.on("GET", USER + "/customerservice", req -> s.user(req.me()).get("customerService"));
        b.on("GET", "salesrep", req -> s.user(req.me()).get("salesReps"));
        b.on("GET", "salesrep/image", req -> {
            JsonObject reps = s.user(req.me()).getAsJsonObject("salesReps");
            for (String role : new String[] {"salesRep", "insideSalesRep"}) {
                JsonElement rep = reps.get(role);
                if (rep != null && rep.isJsonObject()
                        && rep.getAsJsonObject().get("imageId").getAsString().equals(req.p("imageId"))
                        && rep.getAsJsonObject().get("channel").getAsString().equals(req.p("channel"))) {
                    return Backend.file("salesrep.png");
                }
            }
            throw Backend.fail(404, "UnknownIdentifierError", "No sales rep image " + req.p("imageId"));
        });
        b.on("GET", USER + "/reordertiles", req -> {
            JsonArray images = new JsonArray();
            for (JsonElement e : s.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("user").getAsString().equals(req.me())) {
                    for (JsonElement entry : o.getAsJsonArray("entries")) {
                        JsonElement image = entry.getAsJsonObject().getAsJsonObject("product").get("mainImage");
                        if (image != null && !images.contains(image) && images.size() < 4) {
                            images.add(image);
                        }
                    }
                }
            }
            JsonObject tile = new JsonObject();
            tile.add("previewImages", images);
            return tile;
        });
    }

    // ---- chemical database of the customer's organisation

    private static void chemicals(Backend b, Store s) {
        b.on("GET", "chemicalManagement/([^/]+)/count", req -> {
            JsonObject count = new JsonObject();
            count.addProperty("productCount", chemicalProducts(s, req.g(1)).size());
            return count;
        });
        b.on("GET", "chemicalManagement/organisation", req -> s.object("chemicalOrganisation"));
        b.on("GET", "chemicalManagement/([^/]+)/products", req -> {
            JsonObject list = new JsonObject();
            list.add("cmProductTableDATAList", chemicalProducts(s, req.g(1)));
            return list;
        });
        b.on("POST", "chemicalManagement/detail", req -> chemical(s, req).get("detail"));
        b.on("POST", "chemicalManagement/documents", req -> {
            JsonObject list = new JsonObject();
            list.add("cmDocumentList", chemical(s, req).get("documents"));
            return list;
        });
        // the documents of the shop product the chemical belongs to; the customer's own chemicals have none
        b.on("POST", "chemicalManagement/articleDocuments", req -> {
            JsonObject summary = chemical(s, req).getAsJsonObject("summary");
            return summary.has("baseProductNumber") ? CatalogRoutes.documents(s.productOrFail(summary.get("baseProductNumber").getAsString())) : new JsonObject();
        });
        // the safety data sheets of a chemical ("[CM]" article numbers), else those of a shop product
        b.on("GET", "chemicalManagement/([^/]+)/sdsDocuments", req -> {
            JsonObject list = new JsonObject();
            JsonObject chemical = s.find("chemicals", "articleNumber", req.g(1));
            list.add("cmTpsDocumentList", chemical != null ? chemical.get("documents") : CatalogRoutes.documents(s.productOrFail(req.g(1))).get("datasheets"));
            return list;
        });
        // secure media: the chemical document whose secureMediaUrl is posted, as a Base64 PDF
        b.on("POST", "securemedia", req -> {
            String url = req.p("url", "");
            for (JsonElement c : s.list("chemicals")) {
                for (JsonElement d : c.getAsJsonObject().getAsJsonArray("documents")) {
                    JsonObject doc = d.getAsJsonObject();
                    if (doc.has("secureMediaUrl") && url.equals(doc.get("secureMediaUrl").getAsString())) {
                        JsonObject file = new JsonObject();
                        file.addProperty("mimeType", "application/pdf");
                        file.addProperty("realFileName", doc.get("code").getAsString() + ".pdf");
                        file.addProperty("file", Base64.getEncoder().encodeToString(OrderRoutes.Pdf.onePage(doc.get("name").getAsString())));
                        return file;
                    }
                }
            }
            throw fail(404, "UnknownIdentifierError", "No document at '" + url + "'.");
        });
        b.on("GET", "chemicalManagement/riskassessments", req -> {
            JsonObject list = new JsonObject();
            list.add("cmRiskAssessmentDATAList", s.list("riskAssessments"));
            return list;
        });
    }

    /** The chemicals of an organisation node: the node's own and those of the nodes below it. */
    private static JsonArray chemicalProducts(Store s, String uid) {
        JsonArray products = new JsonArray();
        for (JsonElement e : s.list("chemicals")) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement owner : c.getAsJsonArray("owners")) {
                if ((owner.getAsString().equals(uid) || under(s.object("chemicalOrganisation"), uid, owner.getAsString(), false)) && !products.contains(c.get("summary"))) {
                    products.add(c.get("summary"));
                }
            }
        }
        return products;
    }

    private static boolean under(JsonObject node, String uid, String owner, boolean inside) {
        boolean in = inside || node.get("uid").getAsString().equals(uid);
        if (in && node.get("uid").getAsString().equals(owner)) {
            return true;
        }
        for (String kind : new String[] {"subsidiaries", "departments"}) {
            if (node.has(kind)) {
                for (JsonElement child : node.getAsJsonArray(kind)) {
                    if (under(child.getAsJsonObject(), uid, owner, in)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static JsonObject chemical(Store s, Backend.Req req) {
        String article = req.p("articleId", req.p("articleNumber", req.p("article", "")));
        JsonObject chemical = s.find("chemicals", "articleNumber", article);
        if (chemical == null) {
            throw fail(400, "UnknownIdentifierError", "No chemical with article number '" + article + "'.");
        }
        return chemical;
    }
}
