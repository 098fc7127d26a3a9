package filters;

import app.net2.Request;

/**
 * Matches the requests sent under one tag.
 */
public final class TagRequestFilter {
    public final String tag;

    public TagRequestFilter(String tag) {
        this.tag = tag;
    }

    public final boolean apply(Request request) {
        return tag.equals(request.tag);
    }
}
