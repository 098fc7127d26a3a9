/*
 * A block quote node; accept dispatches it to the visitor's matching visit.
 */
package markdown.ast;

import visitors.ConsentSetupParams;

public final class BlockQuote extends Block {
    @Override
    public final void accept(ConsentSetupParams visitor) {
        visitor.visit(this);
    }
}
