package app.cms.ui;

/**
 * Adds bold rendering and is registered after Ra.c_2 in MarkdownTextHolder.
 */
public final class StrongSpanPlugin extends Qa.a_2 {
    // Renders Bc.u_2 nodes with a bold span.
    @Override
    public final void c(Qa.b_2 builder) {
        builder.e(Bc.u_2.class, new StyleSpanFactory());
    }
}
