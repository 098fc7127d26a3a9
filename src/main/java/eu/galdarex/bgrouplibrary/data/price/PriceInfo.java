/*
 * Turns a JSON object keyed by article code into a code plus an ArticlePrice, and acts as its own
 * Gson deserializer: deserialize fills this instance's fields and returns the instance itself. A
 * new Gson parses each entry's value into an ArticlePrice.
 */
package eu.galdarex.bgrouplibrary.data.price;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

public class PriceInfo implements Serializable, JsonDeserializer {
    String code;
    ArticlePrice articlePrice;

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObject = json.getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
        // Each entry overwrites both fields, so with several keys the last one iterated is kept,
        // and with no keys both fields keep their previous values.
        for (Map.Entry<String, JsonElement> entry : entrySet) {
            this.code = entry.getKey();
            Gson gson = new Gson();
            articlePrice = gson.fromJson(entry.getValue(), ArticlePrice.class);
        }

        return this;

    }

    public ArticlePrice getArticlePrice() {
        return articlePrice;
    }

    public String getCode() {
        return code;
    }
}
