/*
 * An empty raw subclass of Gson's TypeToken, adding no members.
 */
package app.ui4;

import com.google.gson.reflect.TypeToken;

public final class SearchPageTypeToken extends TypeToken {
}
