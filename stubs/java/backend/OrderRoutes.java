package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static backend.Backend.fail;

/** Placing orders, order history and detail, filters, approvals, delivery predictions and invoices. */
final class OrderRoutes {
    private static final String USER = "users/([^/]+)";
    static final String PENDING = "ON_VALIDATION";

    private OrderRoutes() {
    }

    static void register(Backend b, Store s) {
        for (JsonElement e : s.list("orders")) {
            s.total(e.getAsJsonObject());
        }
        b.on("POST", USER + "/orders", req -> {
            String uid = req.me();
            JsonObject cart = s.cart(uid);
            if (cart.getAsJsonArray("entries").isEmpty()) {
                throw fail(400, "CartError", "The cart is empty.");
            }
            if (!cart.has("deliveryAddress")) {
                cart.add("deliveryAddress", s.user(uid).get("defaultShippingAddress"));
            }
            JsonObject user = s.user(uid);
            JsonObject order;
            synchronized (s) {
                order = s.total(cart);
                s.carts.remove(uid);
                order.addProperty("code", String.format("%010d", 100001 + s.list("orders").size()));
                order.addProperty("user", uid);
                order.addProperty("department", req.p("departmentUID", user.getAsJsonArray("departments").get(0).getAsString()));
                order.addProperty("placed", System.currentTimeMillis());
                order.addProperty("purchaserName", user.get("name").getAsString());
                order.addProperty("customerOrderId", req.p("purchaseOrderNumber", ""));
                order.addProperty("orderComment", req.p("headComment", ""));
                // a user who must have own orders checked gets them approved by an approver
                boolean approval = user.has("hasToVerifyOwnOrder") && user.get("hasToVerifyOwnOrder").getAsBoolean();
                order.addProperty("status", approval ? PENDING : "CREATED");
                s.list("orders").add(order);
            }
            // the placed order in the cart's shape, with its status and who placed it
            JsonObject placed = order.deepCopy();
            placed.addProperty("statusDisplay", statusText(order.get("status").getAsString()));
            placed.addProperty("placedBy", user.get("name").getAsString());
            return placed;
        });
        b.on("GET", USER + "/orders", req -> {
            String uid = req.me();
            String statuses = req.p("statuses", req.p("orderStatus", ""));
            // Asking for the orders awaiting approval lists those the user may approve.
            boolean approvals = isTrue(req.p("approval")) || "APPROVAL".equalsIgnoreCase(req.p("mode", "")) || PENDING.equals(statuses);
            String department = req.p("department", req.p("departmentUIDFilter", ""));
            // the order history's date range, days as dd.MM.yyyy, both days included
            long from = day(req.p("startDate", ""), 0, Long.MIN_VALUE);
            long to = day(req.p("endDate", ""), 1, Long.MAX_VALUE);
            // the search field's text, found in the order number or the customer's reference
            String query = req.p("query", "").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                boolean visible = approvals ? canApprove(s, o, uid) : o.get("user").getAsString().equals(uid);
                if (visible && (statuses.isEmpty() || List.of(statuses.split(",")).contains(o.get("status").getAsString()))
                        && (department.isEmpty() || department.equals(o.get("department").getAsString()))
                        && o.get("placed").getAsLong() >= from && o.get("placed").getAsLong() < to
                        && (o.get("code").getAsString().contains(query) || o.has("customerOrderId")
                                && o.get("customerOrderId").getAsString().toLowerCase(Locale.ROOT).contains(query))) {
                    found.add(o);
                }
            }
            found.sort((x, y) -> Long.compare(y.get("placed").getAsLong(), x.get("placed").getAsLong()));
            int pageSize = Integer.parseInt(req.p("pageSize", "20"));
            int page = Integer.parseInt(req.p("currentPage", "0"));
            JsonArray orders = new JsonArray();
            for (int i = page * pageSize; i < Math.min(found.size(), (page + 1) * pageSize); i++) {
                orders.add(summary(s, found.get(i), uid));
            }
            JsonObject pagination = new JsonObject();
            pagination.addProperty("currentPage", page);
            pagination.addProperty("pageSize", pageSize);
            pagination.addProperty("totalResults", found.size());
            pagination.addProperty("totalPages", (found.size() + pageSize - 1) / pageSize);
            JsonObject list = new JsonObject();
            list.add("orders", orders);
            list.add("pagination", pagination);
            list.add("sorts", new JsonArray());
            return list;
        });
        b.on("GET", USER + "/orders/filters", req -> filters(s, req.me()));
        b.on("GET", USER + "/orders/([^/]+)", req -> detail(s, order(s, req.g(2), req.me()), req.me()));
        b.on("POST", USER + "/orders/approve", req -> {
            // the decision comes as form fields or as a JSON body; both land in the parameters
            String code = req.p("orderCode", req.p("code", ""));
            boolean approve = isTrue(req.p("approve", "true"));
            String problem = decide(s, code, req.me(), approve, req.p("rejectReason", req.p("approverComment", "")));
            if (problem != null) {
                throw fail(400, "OrderApprovalError", problem);
            }
            return new JsonObject();
        });
        b.on("POST", USER + "/orders/multipleApprovement", req -> {
            boolean approve = isTrue(req.p("approve"));
            JsonArray handled = new JsonArray();
            JsonArray notHandled = new JsonArray();
            String error = null;
            for (JsonElement code : req.bodyObject().getAsJsonArray("orderCodes")) {
                String problem = decide(s, code.getAsString(), req.me(), approve, "");
                (problem == null ? handled : notHandled).add(code.getAsString());
                error = problem == null ? error : problem;
            }
            JsonObject answer = new JsonObject();
            answer.add("handledOrders", handled);
            answer.add("notHandledOrders", notHandled);
            answer.addProperty("errorMessage", error);
            return answer;
        });
        b.on("GET", USER + "/orderapprovalcount", req -> {
            int count = 0;
            for (JsonElement e : s.list("orders")) {
                count += canApprove(s, e.getAsJsonObject(), req.me()) ? 1 : 0;
            }
            JsonObject preview = new JsonObject();
            preview.addProperty("orderApprovalCount", count);
            return preview;
        });
        b.on("PUT", USER + "/orders/([^/]+)/deliveryaddress", req -> {
            JsonObject order = order(s, req.g(2), req.me());
            if (!PENDING.equals(order.get("status").getAsString())) {
                throw fail(400, "OrderError", "Only orders awaiting approval can change their address.");
            }
            JsonObject address = CartRoutes.address(s, req.me(), req.p("addressId"));
            order.add("deliveryAddress", address);
            return address;
        });
        b.on("PUT", USER + "/deliveryPredictData", req -> {
            JsonObject body = req.bodyObject();
            JsonObject order = order(s, body.get("abstractOrderCode").getAsString(), req.me());
            order.add("deliveryPredictAddress", body.get("deliveryPredictAddress"));
            order.add("deliveryPredictPhoneNumber", body.get("deliveryPredictPhoneNumber"));
            return new JsonObject();
        });
        b.on("DELETE", USER + "/deliveryPredictData", req -> {
            JsonObject order = order(s, req.p("code"), req.me());
            order.remove("deliveryPredictAddress");
            order.remove("deliveryPredictPhoneNumber");
            return new JsonObject();
        });

        // invoices
        b.on("GET", USER + "/invoices/preview", req -> {
            JsonObject latest = invoices(s, req.me(), new JsonObject()).isEmpty() ? null : invoices(s, req.me(), new JsonObject()).get(0);
            JsonObject tile = new JsonObject();
            tile.addProperty("invoiceNumber", latest == null ? null : latest.get("invoiceNumber").getAsString());
            tile.addProperty("invoiceDateFormatted", latest == null ? null : latest.get("invoiceDateFormatted").getAsString());
            tile.addProperty("invoiceAmountFormatted", latest == null ? null : latest.get("invoiceAmountFormatted").getAsString());
            return tile;
        });
        b.on("POST", USER + "/invoices", req -> {
            JsonArray list = new JsonArray();
            invoices(s, req.me(), req.bodyObject()).forEach(list::add);
            JsonObject answer = new JsonObject();
            answer.add("invoices", list);
            return answer;
        });
        b.on("POST", USER + "/invoices/download", req -> {
            String number = req.bodyObject().get("invoiceNumber").getAsString();
            for (JsonObject invoice : invoices(s, req.me(), new JsonObject())) {
                if (invoice.get("invoiceNumber").getAsString().equals(number)) {
                    return pdf(invoice);
                }
            }
            throw fail(400, "UnknownIdentifierError", "Invoice '" + number + "' not found.");
        });
        b.on("POST", USER + "/invoices/downloadForOrder", req -> {
            String number = req.bodyObject().get("orderNumber").getAsString();
            for (JsonObject invoice : invoices(s, req.me(), new JsonObject())) {
                if (invoice.get("orderNumber").getAsString().equals(number)) {
                    return pdf(invoice);
                }
            }
            throw fail(400, "UnknownIdentifierError", "No invoice for order '" + number + "'.");
        });
    }

    static boolean isTrue(String value) {
        return "true".equalsIgnoreCase(value);
    }

    static JsonObject order(Store s, String code, String uid) {
        for (JsonElement e : s.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("code").getAsString().equals(code) && (o.get("user").getAsString().equals(uid) || approver(s, o, uid))) {
                return o;
            }
        }
        throw fail(400, "UnknownIdentifierError", "Order with code '" + code + "' not found.");
    }

    private static boolean approver(Store s, JsonObject order, String uid) {
        JsonObject user = s.user(uid);
        if (!user.get("approver").getAsBoolean()) {
            return false;
        }
        for (JsonElement d : user.getAsJsonArray("departments")) {
            if (d.getAsString().equals(order.get("department").getAsString())) {
                return true;
            }
        }
        return false;
    }

    static boolean canApprove(Store s, JsonObject order, String uid) {
        return PENDING.equals(order.get("status").getAsString()) && approver(s, order, uid);
    }

    /** Approves or rejects one order; returns why it could not, or null. */
    private static String decide(Store s, String code, String uid, boolean approve, String reason) {
        synchronized (s) {
            for (JsonElement e : s.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("code").getAsString().equals(code)) {
                    if (!canApprove(s, o, uid)) {
                        return "Order " + code + " does not await your approval.";
                    }
                    o.addProperty("status", approve ? "APPROVED" : "REJECTED");
                    o.addProperty("rejectReason", reason);
                    return null;
                }
            }
            return "Order " + code + " not found.";
        }
    }

    private static String statusText(String status) {
        return switch (status) {
            case PENDING -> "Wartet auf Freigabe";
            case "APPROVED" -> "Freigegeben";
            case "REJECTED" -> "Abgelehnt";
            case "COMPLETED" -> "Geliefert";
            case "SHIPPED" -> "Versandt";
            default -> "In Bearbeitung";
        };
    }

    /** The start of the given day (dd.MM.yyyy) in the shop's zone, plus days; no day gives the fallback. */
    private static long day(String date, int plus, long fallback) {
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
        format.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            return date.isEmpty() ? fallback : format.parse(date).getTime() + plus * 86_400_000L;
        } catch (java.text.ParseException e) {
            throw fail(400, "ValidationError", "Invalid date " + date);
        }
    }

    private static String date(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.GERMANY);
        format.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
        return format.format(new Date(millis));
    }

    /** An OrderHistory row. */
    private static JsonObject summary(Store s, JsonObject o, String uid) {
        JsonObject row = new JsonObject();
        row.addProperty("code", o.get("code").getAsString());
        row.addProperty("guid", o.get("guid").getAsString());
        row.addProperty("placed", o.get("placed").getAsLong());
        row.addProperty("status", o.get("status").getAsString());
        row.addProperty("statusDisplay", statusText(o.get("status").getAsString()));
        row.add("total", o.get("totalPriceWithTax"));
        row.addProperty("purchaserName", o.get("purchaserName").getAsString());
        JsonArray entries = o.getAsJsonArray("entries");
        row.add("previewImage", entries.isEmpty() ? null : entries.get(0).getAsJsonObject().getAsJsonObject("product").get("mainImage"));
        row.addProperty("orderType", "ORDER");
        row.addProperty("deliveries", "COMPLETED".equals(o.get("status").getAsString()) ? 1 : 0);
        row.addProperty("canApprove", canApprove(s, o, uid));
        row.addProperty("customerOrderId", o.has("customerOrderId") ? o.get("customerOrderId").getAsString() : "");
        return row;
    }

    /** An OrderHistoryDetail: the order head, its positions and addresses. */
    static JsonObject detail(Store s, JsonObject o, String uid) {
        JsonObject head = new JsonObject();
        head.addProperty("orderNumber", o.get("code").getAsString());
        head.addProperty("code", o.get("code").getAsString());
        JsonObject status = new JsonObject();
        status.addProperty("value", o.get("status").getAsString());
        status.addProperty("formattedValue", statusText(o.get("status").getAsString()));
        head.add("status", status);
        JsonObject date = new JsonObject();
        date.addProperty("value", o.get("placed").getAsLong());
        date.addProperty("formattedValue", date(o.get("placed").getAsLong(), "dd.MM.yyyy"));
        head.add("date", date);
        head.add("totalPrice", o.get("totalPriceWithTax"));
        head.addProperty("purchaserName", o.get("purchaserName").getAsString());
        head.addProperty("canApprove", canApprove(s, o, uid));
        head.add("customerOrderId", o.get("customerOrderId"));
        head.add("orderSummaryData", o.get("summaryData"));
        head.addProperty("deliveryMode", o.has("deliveryMode") ? o.getAsJsonObject("deliveryMode").get("name").getAsString() : "");
        head.add("deliveryModeInfo", o.get("deliveryMode"));
        head.addProperty("paymentMode", o.has("paymentType") ? o.getAsJsonObject("paymentType").get("name").getAsString() : "");
        head.add("orderComment", o.get("orderComment"));
        head.addProperty("departmentId", o.get("department").getAsString());
        head.addProperty("orderType", "ORDER");
        // an order that left the shop has its number in the ERP; a delivered one may go back, be claimed or repaired
        String state = o.get("status").getAsString();
        head.addProperty("sapOrderNumber", "COMPLETED".equals(state) || "SHIPPED".equals(state) ? "45" + o.get("code").getAsString().substring(2) : null);
        JsonObject actions = new JsonObject();
        for (String action : new String[] {"retoure", "complaint", "repair"}) {
            actions.addProperty(action, "COMPLETED".equals(state));
        }
        head.add("actions", actions);
        head.add("deliveryPredictAddress", o.get("deliveryPredictAddress"));
        head.add("deliveryPredictPhoneNumber", o.get("deliveryPredictPhoneNumber"));
        JsonArray entries = new JsonArray();
        int position = 10;
        for (JsonElement e : o.getAsJsonArray("entries")) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject p = entry.getAsJsonObject("product");
            JsonObject row = new JsonObject();
            row.addProperty("id", p.get("code").getAsString());
            row.addProperty("entryId", entry.get("entryId").getAsString());
            row.addProperty("entryNumber", entry.get("entryNumber").getAsInt());
            row.addProperty("name", p.get("name").getAsString());
            row.addProperty("articleDescription", p.get("name").getAsString());
            row.addProperty("articleNumber", p.get("articleId").getAsString());
            row.addProperty("materialNumber", p.get("articleId").getAsString());
            row.addProperty("baseProduct", p.get("code").getAsString());
            row.add("thumbnail", p.get("mainImage"));
            row.addProperty("amountOrdered", entry.get("quantity").getAsInt());
            // the packaging unit (VPE): the product's sales unit and content unit, e.g. "1 Stück"
            row.addProperty("vpe", p.has("salesUnit") ? p.get("salesUnit").getAsString() + " " + p.get("contentUnit").getAsString() : null);
            row.add("basePrice", entry.get("basePrice"));
            row.add("totalPrice", entry.get("totalPrice"));
            row.addProperty("position", position);
            row.addProperty("positionTxt", String.valueOf(position));
            position += 10;
            row.addProperty("isGift", entry.get("isGift").getAsBoolean());
            row.add("trackingLink", entry.get("trackingLink"));
            row.addProperty("onlineVisible", true);
            row.addProperty("isReturnable", "COMPLETED".equals(o.get("status").getAsString()));
            row.addProperty("invoiceNumber", o.has("invoiceNumber") ? o.get("invoiceNumber").getAsString() : null);
            row.addProperty("orderNumber", o.get("code").getAsString());
            JsonObject approvement = new JsonObject();
            approvement.addProperty("changeable", canApprove(s, o, uid));
            approvement.addProperty("approved", !PENDING.equals(o.get("status").getAsString()));
            row.add("approvement", approvement);
            entries.add(row);
        }
        JsonObject detail = new JsonObject();
        detail.add("order", head);
        detail.add("entries", entries);
        detail.add("appliedVouchers", o.get("appliedVouchers"));
        detail.add("deliveryAddress", o.get("deliveryAddress"));
        detail.add("paymentAddress", o.get("deliveryAddress"));
        detail.add("requiredDeliveryDate", o.get("requiredDeliveryDate"));
        return detail;
    }

    /** The choices of the order history filter: people, departments and states of the user's orders. */
    private static JsonObject filters(Store s, String uid) {
        JsonArray people = new JsonArray();
        JsonArray states = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement e : s.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("user").getAsString().equals(uid) || approver(s, o, uid)) {
                addOption(people, seen, o.get("purchaserName").getAsString(), o.get("purchaserName").getAsString(), "user");
                addOption(states, seen, o.get("status").getAsString(), statusText(o.get("status").getAsString()), "status");
            }
        }
        JsonArray departments = new JsonArray();
        for (JsonElement d : s.user(uid).getAsJsonArray("departments")) {
            addOption(departments, seen, d.getAsString(), s.find("departments", "uid", d.getAsString()).get("name").getAsString(), "department");
        }
        JsonArray kinds = new JsonArray();
        addOption(kinds, seen, "ORDER", "Bestellungen", "type");
        addOption(kinds, seen, "RETURN", "Retouren", "type");
        JsonObject filters = new JsonObject();
        filters.add("usersOfDepartment", selection(people));
        JsonObject orderStatus = selection(states);
        // The approval list preselects the state of the orders awaiting the user's approval.
        orderStatus.addProperty("selected", PENDING);
        filters.add("orderStatus", orderStatus);
        filters.add("departments", selection(departments));
        filters.add("distChannels", selection(new JsonArray()));
        filters.add("orderOrReturnOption", selection(kinds));
        return filters;
    }

    private static void addOption(JsonArray options, List<String> seen, String id, String name, String group) {
        if (!seen.contains(group + ":" + id)) {
            seen.add(group + ":" + id);
            JsonObject option = new JsonObject();
            option.addProperty("id", id);
            option.addProperty("name", name);
            option.addProperty("group", group);
            options.add(option);
        }
    }

    private static JsonObject selection(JsonArray options) {
        JsonObject selection = new JsonObject();
        selection.add("options", options);
        selection.addProperty("optionCount", options.size());
        return selection;
    }

    /** The invoices of the user's orders that have one, newest first, filtered as the request body says. */
    private static List<JsonObject> invoices(Store s, String uid, JsonObject filter) {
        List<JsonObject> list = new ArrayList<>();
        String number = filter.has("invoiceOrOrderNumber") && !filter.get("invoiceOrOrderNumber").isJsonNull() ? filter.get("invoiceOrOrderNumber").getAsString() : "";
        // InvoiceRequestBody sends the range as epoch milliseconds
        long from = filter.has("startDate") && !filter.get("startDate").isJsonNull() ? filter.get("startDate").getAsLong() : Long.MIN_VALUE;
        long to = filter.has("endDate") && !filter.get("endDate").isJsonNull() ? filter.get("endDate").getAsLong() : Long.MAX_VALUE;
        for (JsonElement e : s.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("user").getAsString().equals(uid) && o.has("invoiceNumber")) {
                long placed = o.get("placed").getAsLong();
                if ((number.isEmpty() || o.get("invoiceNumber").getAsString().contains(number) || o.get("code").getAsString().contains(number))
                        && placed >= from && placed <= to) {
                    JsonObject invoice = new JsonObject();
                    invoice.addProperty("documentTypeDisplay", "Rechnung");
                    invoice.addProperty("orderNumber", o.get("code").getAsString());
                    invoice.addProperty("orderDateFormatted", date(o.get("placed").getAsLong(), "dd.MM.yyyy"));
                    invoice.addProperty("invoiceDateFormatted", date(o.get("placed").getAsLong() + 86_400_000L, "dd.MM.yyyy"));
                    invoice.addProperty("invoiceNumber", o.get("invoiceNumber").getAsString());
                    invoice.addProperty("invoiceAmountFormatted", o.getAsJsonObject("totalPriceWithTax").get("formattedValue").getAsString());
                    invoice.addProperty("contentType", "application/pdf");
                    invoice.addProperty("placed", o.get("placed").getAsLong());
                    list.add(invoice);
                }
            }
        }
        list.sort((x, y) -> Long.compare(y.get("placed").getAsLong(), x.get("placed").getAsLong()));
        return list;
    }

    /** InvoiceFile: a one-page PDF of the invoice, Base64-encoded. */
    private static JsonObject pdf(JsonObject invoice) {
        String text = "Rechnung " + invoice.get("invoiceNumber").getAsString() + " zu Bestellung " + invoice.get("orderNumber").getAsString()
                + " vom " + invoice.get("invoiceDateFormatted").getAsString() + ": " + invoice.get("invoiceAmountFormatted").getAsString();
        JsonObject file = new JsonObject();
        file.addProperty("mimeType", "application/pdf");
        file.addProperty("file", Base64.getEncoder().encodeToString(Pdf.onePage(text)));
        return file;
    }

    /** A minimal PDF with one line of text in Helvetica. */
    static final class Pdf {
        static byte[] onePage(String line) {
            String safe = line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)").replace("€", "EUR");
            String stream = "BT /F1 12 Tf 50 780 Td (" + safe + ") Tj ET";
            String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"};
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            int[] offsets = new int[objects.length];
            for (int i = 0; i < objects.length; i++) {
                offsets[i] = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
                pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
            }
            int xref = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
            pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
            for (int offset : offsets) {
                pdf.append(String.format("%010d 00000 n \n", offset));
            }
            pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
            return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
        }
    }
}
