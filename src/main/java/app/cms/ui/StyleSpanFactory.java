/*
 * Markwon span factory that StrongSpanPlugin registers for StrongEmphasis nodes; it returns a new
 * StyleSpan on every call, so each node gets its own span object.
 */
package app.cms.ui;

import android.text.style.StyleSpan;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

public final class StyleSpanFactory implements SpanFactory {
    // Bold style span.
    @Override
    public final Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
        return new StyleSpan(1);
    }
}
