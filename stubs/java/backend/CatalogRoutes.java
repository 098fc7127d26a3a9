package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Backend.fail;

/** Products, prices, stock, documents, reviews, search with facets and suggestions. */
final class CatalogRoutes {
    private CatalogRoutes() {
    }

    static void register(Backend b, Store s) {
        b.on("GET", "documents/([^/]+)\\.pdf", req -> document(s, req.g(1)));
        // the PDF viewer that the app's pdf_viewer_url text names: shows the document at this backend's address "url"
        b.on("GET", "pdfviewer", req -> {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("^" + java.util.regex.Pattern.quote(Backend.start()) + "documents/([^/]+)\\.pdf$").matcher(req.p("url", ""));
            if (!m.matches()) {
                throw fail(404, "UnknownIdentifierError", "No document at " + req.p("url", ""));
            }
            return document(s, m.group(1));
        });
        // product and chemical pictures and the CMS video teaser's placeholder video: the seed's "/media/<name>.png" and "/media/<name>.mp4" files
        b.on("GET", "media/([^/]+\\.(?:png|mp4))", req -> {
            try {
                return Backend.file("media/" + req.g(1));
            } catch (java.nio.file.NoSuchFileException e) {
                throw fail(404, "UnknownIdentifierError", "No picture " + req.g(1));
            }
        });
        b.on("GET", "products/search", req -> search(s, req.p("query", req.p("text", "")), null, req));
        b.on("GET", "categories/([^/]+)/products", req -> search(s, req.p("query", ""), req.g(1), req));
        b.on("GET", "products/suggestions", req -> suggestions(s, req.p("term", req.p("text", "")), Integer.parseInt(req.p("max", "10"))));
        // Recommendations are the signed-in customer's: a guest gets the token error.
        b.on("GET", "products/recommendations", req -> {
            req.me();
            return recommendations(s, s.productOrFail(req.p("productCode")).getAsJsonArray("categories"));
        });
        b.on("GET", "search/categoryRecommendation", req -> {
            req.me();
            JsonArray categories = new JsonArray();
            JsonObject category = new JsonObject();
            category.addProperty("code", req.p("categoryCode", ""));
            categories.add(category);
            return recommendations(s, categories);
        });
        b.on("GET", "products/([^/]+)", req -> {
            JsonObject p = withStock(s, s.productOrFail(req.g(1)));
            JsonArray options = new JsonArray();
            options.add(variantOption(s, s.productOrFail(p.get("baseProduct").getAsString())));
            p.add("variantOptions", options);
            return p;
        });
        b.on("GET", "products/([^/]+)/details", req -> {
            JsonObject p = s.productOrFail(req.g(1));
            return p.has("details") ? p.get("details") : new JsonObject();
        });
        b.on("GET", "products/([^/]+)/documents", req -> {
            JsonObject p = s.productOrFail(req.g(1));
            JsonObject docs = new JsonObject();
            JsonArray product = new JsonArray();
            product.add(documents(p));
            docs.add("productDocuments", product);
            docs.add("articleDocuments", product);
            return docs;
        });
        b.on("GET", "products/([^/]+)/articlefilter", req -> {
            JsonObject p = s.productOrFail(req.g(1));
            JsonObject filter = new JsonObject();
            filter.addProperty("articleId", p.get("articleId").getAsString());
            filter.addProperty("productId", p.get("code").getAsString());
            filter.addProperty("quantity", "1");
            filter.addProperty("variantName", p.get("name").getAsString());
            return filter;
        });
        b.on("GET", "(?:products|articles)/([^/]+)/references", req -> {
            JsonObject p = s.productOrFail(req.g(1));
            JsonArray references = new JsonArray();
            String type = req.p("referenceType");
            if (p.has("references")) {
                for (JsonElement e : p.getAsJsonArray("references")) {
                    JsonObject r = e.getAsJsonObject();
                    if (type == null || type.equals(r.get("referenceType").getAsString())) {
                        JsonObject reference = new JsonObject();
                        reference.addProperty("referenceType", r.get("referenceType").getAsString());
                        reference.add("target", withStock(s, s.product(r.get("code").getAsString())));
                        references.add(reference);
                    }
                }
            }
            JsonObject list = new JsonObject();
            list.add("references", references);
            return list;
        });
        b.on("GET", "articles/([^/]+)/flyout", req -> {
            JsonObject p = s.productOrFail(req.g(1));
            JsonObject flyout = new JsonObject();
            flyout.addProperty("title", p.get("name").getAsString());
            flyout.add("image", p.get("mainImage"));
            JsonObject number = new JsonObject();
            number.addProperty("id", p.get("articleId").getAsString());
            number.addProperty("visible", p.get("articleId").getAsString());
            flyout.add("number", number);
            flyout.addProperty("aboCapable", true);
            flyout.addProperty("service", false);
            return flyout;
        });
        b.on("GET", "articles/([^/]+)/variantoption", req -> variantOption(s, s.productOrFail(req.g(1))));
        b.on("GET", "articles/([^/]+)/energyLabelDataSheet", req -> {
            JsonObject p = s.productOrFail(req.g(1));
            JsonObject label = new JsonObject();
            label.add("documents", documents(p).get("datasheets"));
            label.add("product", p);
            return label;
        });
        b.on("GET", "materials/([^/]+)/stockAndStockAtPointOfService", req -> {
            JsonObject p = s.productOrFail(req.g(1));
            long wanted = Long.parseLong(req.p("quantity", "1"));
            JsonObject stock = new JsonObject();
            stock.add("stock", stock(p, wanted));
            stock.add("stockAtPointOfService", stock(p, wanted));
            stock.add("pointOfService", s.list("pointsOfService").get(0));
            stock.addProperty("b2bOnly", false);
            stock.addProperty("successorAvailable", false);
            stock.addProperty("shadowMaterial", false);
            return stock;
        });
        b.on("POST", "prices/materials", req -> {
            JsonObject infos = new JsonObject();
            for (String material : req.p("materials", req.p("articles", "")).split(",")) {
                String code = material.split("\\|")[0].trim();
                if (!code.isEmpty()) {
                    infos.add(code, priceInfo(s, s.productOrFail(code)));
                }
            }
            JsonObject data = new JsonObject();
            data.add("infos", infos);
            return data;
        });
        b.on("GET", "products/([^/]+)/reviews", req -> {
            JsonObject p = s.productOrFail(req.g(1));
            JsonArray all = p.has("reviews") ? p.getAsJsonArray("reviews") : new JsonArray();
            int max = Integer.parseInt(req.p("maxCount", "0"));
            JsonArray reviews = new JsonArray();
            for (JsonElement r : all) {
                if (max == 0 || reviews.size() < max) {
                    reviews.add(r);
                }
            }
            JsonObject list = new JsonObject();
            list.add("reviews", reviews);
            list.add("averageRating", p.get("averageRating"));
            return list;
        });
        b.on("POST", "products/([^/]+)/reviews", req -> {
            JsonObject p = s.productOrFail(req.g(1));
            int rating = Integer.parseInt(req.p("rating", "0"));
            if (rating < 1 || rating > 5) {
                throw fail(400, "ValidationError", "The rating must lie between 1 and 5.");
            }
            synchronized (s) {
                if (!p.has("reviews")) {
                    p.add("reviews", new JsonArray());
                }
                JsonArray reviews = p.getAsJsonArray("reviews");
                JsonObject review = new JsonObject();
                review.addProperty("id", s.next("review-"));
                review.addProperty("headline", req.p("headline", ""));
                review.addProperty("comment", req.p("comment", ""));
                review.addProperty("rating", rating);
                review.addProperty("alias", req.user == null || req.user.equals(Store.ANONYMOUS) ? "" : s.user(req.user).get("firstName").getAsString());
                reviews.add(review);
                double sum = 0;
                for (JsonElement r : reviews) {
                    sum += r.getAsJsonObject().get("rating").getAsDouble();
                }
                p.addProperty("averageRating", sum / reviews.size());
                p.addProperty("numberOfReviews", reviews.size());
                return review;
            }
        });
    }

    /** The article's variant option: its sales units are the products of its base product. */
    static JsonObject variantOption(Store s, JsonObject p) {
        JsonObject option = new JsonObject();
        option.addProperty("code", p.get("code").getAsString());
        option.addProperty("plainCode", p.get("articleId").getAsString());
        option.addProperty("url", "/p/" + p.get("code").getAsString());
        // Every product of the same base product is one sales unit of it.
        JsonArray materials = new JsonArray();
        for (JsonElement e : s.list("products")) {
            if (e.getAsJsonObject().get("baseProduct").equals(p.get("baseProduct"))) {
                materials.add(material(s, e.getAsJsonObject()));
            }
        }
        option.add("materials", materials);
        return option;
    }

    /** The product with its stock level status for the quantity 1. */
    static JsonObject withStock(Store s, JsonObject p) {
        JsonObject copy = p.deepCopy();
        copy.add("stock", stock(p, 1));
        copy.add("priceInfos", priceInfo(s, p));
        return copy;
    }

    static JsonObject stock(JsonObject p, long wanted) {
        long level = p.getAsJsonObject("stock").get("stockLevel").getAsLong();
        JsonObject stock = new JsonObject();
        stock.addProperty("stockLevel", level);
        stock.addProperty("stockLevelStatus", level == 0 ? "outOfStock" : level < wanted ? "lowStock" : "inStock");
        stock.addProperty("stockDescription", level == 0 ? "nicht auf Lager" : level < wanted ? "nur " + level + " auf Lager" : "auf Lager");
        return stock;
    }

    /** A price info: net and gross of the current price. */
    static JsonObject priceInfo(Store s, JsonObject p) {
        BigDecimal net = Store.priceOf(p);
        JsonObject current = new JsonObject();
        current.addProperty("kind", "CURRENT");
        current.add("net", priceValue(s, net));
        current.add("gross", priceValue(s, net.multiply(new BigDecimal("1.19"))));
        JsonObject info = new JsonObject();
        info.add("current", current);
        info.addProperty("salesUnit", p.get("salesUnit").getAsInt());
        info.addProperty("currencyIso", s.currency());
        return info;
    }

    private static JsonObject priceValue(Store s, BigDecimal value) {
        JsonObject price = s.price(value);
        JsonObject v = new JsonObject();
        v.addProperty("value", price.get("value").getAsDouble());
        v.addProperty("formatted", price.get("formattedValue").getAsString());
        return v;
    }

    private static JsonObject material(Store s, JsonObject p) {
        JsonObject m = new JsonObject();
        m.addProperty("code", p.get("articleId").getAsString());
        // the material's article number, which the product page shows for the chosen unit
        m.addProperty("baseProduct", p.get("articleId").getAsString());
        m.addProperty("salesStatus", p.get("salesStatus").getAsString());
        m.addProperty("salesUnit", p.get("salesUnit").getAsLong());
        m.addProperty("contentUnit", p.get("contentUnit").getAsString());
        m.addProperty("minOrderQty", 1);
        m.add("priceInfos", priceInfo(s, p));
        m.add("stock", stock(p, 1));
        return m;
    }

    /** The seed document with this id as a one-page PDF. */
    private static byte[] document(Store s, String id) {
        for (JsonElement e : s.list("products")) {
            for (JsonElement d : e.getAsJsonObject().getAsJsonArray("documents")) {
                if (d.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return OrderRoutes.Pdf.onePage(d.getAsJsonObject().get("name").getAsString() + ": " + e.getAsJsonObject().get("name").getAsString());
                }
            }
        }
        throw fail(404, "UnknownIdentifierError", "No document " + id);
    }

    /** The product's documents as one ArticleDocumentsData; safety data sheets go to datasheets. */
    static JsonObject documents(JsonObject p) {
        JsonArray documents = new JsonArray();
        JsonArray datasheets = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("documents")) {
            String type = e.getAsJsonObject().get("type").getAsString();
            // the app opens a document by its full address (ProductDocumentCallback.downloadDocument)
            JsonObject document = e.getAsJsonObject().deepCopy();
            document.addProperty("downloadURL", Backend.start() + document.get("downloadURL").getAsString().replaceFirst("^/", ""));
            (type.endsWith("DATASHEET") ? datasheets : documents).add(document);
        }
        JsonObject data = new JsonObject();
        data.addProperty("articleCode", p.get("articleId").getAsString());
        data.addProperty("articleDescription", p.get("name").getAsString());
        data.addProperty("global", false);
        data.add("documents", documents);
        data.add("datasheets", datasheets);
        return data;
    }

    /** One recommendation of the products of the same categories as the given ones, in seed order. */
    private static JsonObject recommendations(Store s, JsonArray categories) {
        JsonArray products = new JsonArray();
        for (JsonElement e : s.list("products")) {
            JsonObject p = e.getAsJsonObject();
            for (JsonElement c : categories) {
                if (inCategory(p, c.getAsJsonObject().get("code").getAsString())) {
                    // once, though it be in several of the categories
                    products.add(withStock(s, p));
                    break;
                }
            }
        }
        JsonObject recommendation = new JsonObject();
        recommendation.add("products", products);
        JsonArray recommendations = new JsonArray();
        recommendations.add(recommendation);
        JsonObject data = new JsonObject();
        data.add("recommendations", recommendations);
        return data;
    }

    static boolean inCategory(JsonObject p, String code) {
        for (JsonElement c : p.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("code").getAsString().equals(code)) {
                return true;
            }
        }
        return code.equals("1");
    }

    /**
     * The search: query is "text:sort:facet:value:facet:value…"; facets are category, brand and
     * availability. Pages count from 1, as the app's product lists do.
     */
    static JsonObject search(Store s, String query, String category, Backend.Req req) {
        String q = query.startsWith("query=") ? query.substring(6) : query;
        String[] parts = q.split(":", -1);
        String text = parts[0].trim().toLowerCase(Locale.ROOT);
        String sort = parts.length > 1 && !parts[1].isEmpty() ? parts[1] : "relevance";
        Map<String, List<String>> selected = new LinkedHashMap<>();
        for (int i = 2; i + 1 < parts.length; i += 2) {
            selected.computeIfAbsent(parts[i], k -> new ArrayList<>()).add(parts[i + 1]);
        }
        if (category != null) {
            selected.computeIfAbsent("category", k -> new ArrayList<>()).add(category);
        }
        // the reorder screen's facet: only products that the signed-in user has ordered before
        List<String> ordered = selected.remove("reorder") == null ? null : new ArrayList<>();
        if (ordered != null) {
            for (JsonElement o : s.list("orders")) {
                if (o.getAsJsonObject().get("user").getAsString().equals(req.me())) {
                    for (JsonElement entry : o.getAsJsonObject().getAsJsonArray("entries")) {
                        ordered.add(entry.getAsJsonObject().getAsJsonObject("product").get("code").getAsString());
                    }
                }
            }
        }
        List<JsonObject> textHits = new ArrayList<>();
        for (JsonElement e : s.list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (ordered != null && !ordered.contains(p.get("code").getAsString())) {
                continue;
            }
            String haystack = (p.get("name").getAsString() + " " + p.get("code").getAsString() + " " + p.get("articleId").getAsString()
                    + " " + p.get("ean").getAsString() + " " + p.get("brand").getAsString()).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : text.split("\\s+")) {
                all &= haystack.contains(word);
            }
            if (all) {
                textHits.add(p);
            }
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : textHits) {
            if (matches(p, selected, null)) {
                hits.add(p);
            }
        }
        switch (sort) {
            case "name-asc" -> hits.sort(Comparator.comparing(p -> p.get("name").getAsString()));
            case "price-asc" -> hits.sort(Comparator.comparing(Store::priceOf));
            case "price-desc" -> hits.sort(Comparator.comparing(Store::priceOf).reversed());
            default -> { }
        }
        int pageSize = Integer.parseInt(req.p("pageSize", "20"));
        int page = Math.max(1, Integer.parseInt(req.p("currentPage", "1")));
        JsonArray products = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(hits.size(), page * pageSize); i++) {
            products.add(withStock(s, hits.get(i)));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("currentPage", page);
        pagination.addProperty("pageSize", pageSize);
        pagination.addProperty("totalResults", hits.size());
        pagination.addProperty("totalPages", (hits.size() + pageSize - 1) / pageSize);
        pagination.addProperty("sort", sort);
        JsonArray sorts = new JsonArray();
        for (String code : new String[] {"relevance", "name-asc", "price-asc", "price-desc"}) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("selected", code.equals(sort));
            sorts.add(o);
        }
        JsonArray facets = new JsonArray();
        for (String facet : new String[] {"category", "brand", "availability"}) {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject p : textHits) {
                if (matches(p, selected, facet)) {
                    for (String value : values(p, facet)) {
                        counts.merge(value, 1, Integer::sum);
                    }
                }
            }
            JsonArray values = new JsonArray();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                boolean on = selected.getOrDefault(facet, List.of()).contains(e.getKey());
                JsonObject v = new JsonObject();
                v.addProperty("code", e.getKey());
                v.addProperty("name", facet.equals("category") ? categoryName(s, e.getKey()) : e.getKey());
                v.addProperty("count", e.getValue());
                v.addProperty("selected", on);
                v.add("query", searchState(on ? q.replace(":" + facet + ":" + e.getKey(), "") : q + (parts.length == 1 ? ":" + sort : "") + ":" + facet + ":" + e.getKey()));
                values.add(v);
            }
            JsonObject f = new JsonObject();
            f.addProperty("name", facet);
            f.addProperty("code", facet);
            f.addProperty("category", facet.equals("category"));
            f.addProperty("multiSelect", true);
            f.addProperty("visible", true);
            f.add("values", values);
            facets.add(f);
        }
        JsonObject page0 = new JsonObject();
        page0.addProperty("freeTextSearch", parts[0]);
        page0.add("currentQuery", searchState(q));
        page0.add("products", products);
        page0.add("pagination", pagination);
        page0.add("sorts", sorts);
        page0.add("facets", facets);
        JsonArray questions = new JsonArray();
        for (JsonElement e : s.list("advisorQuestions")) {
            JsonObject question = e.getAsJsonObject().deepCopy();
            if (!text.isEmpty() && text.contains(question.remove("trigger").getAsString())) {
                questions.add(question);
            }
        }
        page0.add("advisorQuestions", questions);
        page0.addProperty("showProductDetailPageDirectly", hits.size() == 1 && text.equals(hits.get(0).get("articleId").getAsString()));
        return page0;
    }

    private static JsonObject searchState(String query) {
        JsonObject value = new JsonObject();
        value.addProperty("value", query);
        JsonObject state = new JsonObject();
        state.add("query", value);
        state.addProperty("url", "query=" + query);
        return state;
    }

    private static String categoryName(Store s, String code) {
        JsonObject c = Routes.category(s.list("categories"), code);
        return c == null ? code : c.get("name").getAsString();
    }

    /** Whether the product has the selected values of every facet but the one left out. */
    private static boolean matches(JsonObject p, Map<String, List<String>> selected, String leftOut) {
        for (Map.Entry<String, List<String>> e : selected.entrySet()) {
            if (!e.getKey().equals(leftOut)) {
                boolean any = false;
                for (String v : e.getValue()) {
                    any |= e.getKey().equals("category") ? inCategory(p, v) : values(p, e.getKey()).contains(v);
                }
                if (!any) {
                    return false;
                }
            }
        }
        return true;
    }

    private static List<String> values(JsonObject p, String facet) {
        List<String> values = new ArrayList<>();
        switch (facet) {
            case "category" -> p.getAsJsonArray("categories").forEach(c -> values.add(c.getAsJsonObject().get("code").getAsString()));
            case "brand" -> values.add(p.get("brand").getAsString());
            case "availability" -> values.add(stock(p, 1).get("stockLevelStatus").getAsString());
            default -> { }
        }
        return values;
    }

    /** Words of product names that start with the term (search terms), and the products that hold such a word or article number. */
    private static JsonObject suggestions(Store s, String term, int max) {
        String t = term.toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement e : s.list("products")) {
            JsonObject p = e.getAsJsonObject();
            String articleId = p.get("articleId").getAsString();
            List<String> words = new ArrayList<>(List.of(p.get("name").getAsString().split("[\\s,()/-]+")));
            words.add(articleId);
            for (String word : words) {
                String w = word.toLowerCase(Locale.ROOT);
                if (!t.isEmpty() && w.startsWith(t) && seen.size() < max) {
                    if (!seen.contains(w) && !w.equals(articleId)) {
                        seen.add(w);
                        JsonObject searchTerm = new JsonObject();
                        searchTerm.addProperty("value", w);
                        searchTerm.addProperty("type", "searchTerm");
                        searchTerm.addProperty("title", w);
                        list.add(searchTerm);
                    }
                    if (!seen.contains(articleId)) {
                        seen.add(articleId);
                        JsonObject suggestion = new JsonObject();
                        suggestion.addProperty("value", articleId);
                        suggestion.addProperty("type", "productName");
                        suggestion.addProperty("title", p.get("name").getAsString());
                        suggestion.addProperty("articleId", articleId);
                        suggestion.addProperty("baseProduct", p.get("baseProduct").getAsString());
                        suggestion.addProperty("url", p.getAsJsonObject("previewImage").get("thumbNailUrl").getAsString());
                        list.add(suggestion);
                    }
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("suggestions", list);
        return answer;
    }
}
