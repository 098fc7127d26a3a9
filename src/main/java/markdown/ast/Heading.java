/*
 * Block node whose level field holds the heading level; accept visits it.
 */
package markdown.ast;

import visitors.ConsentSetupParams;

public final class Heading extends Block {
    public int level;

    @Override
    public final void accept(ConsentSetupParams visitor) {
        visitor.visit(this);
    }
}
