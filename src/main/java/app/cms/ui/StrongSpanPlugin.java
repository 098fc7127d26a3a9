package app.cms.ui;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonSpansFactory;

import org.commonmark.node.StrongEmphasis;

/**
 * Adds bold rendering and is registered after CorePlugin in MarkdownTextHolder.
 */
public final class StrongSpanPlugin extends AbstractMarkwonPlugin {
    // Renders StrongEmphasis nodes with a bold span.
    @Override
    public final void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
        builder.setFactory(StrongEmphasis.class, new StyleSpanFactory());
    }
}
