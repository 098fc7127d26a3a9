/*
 * Non-block code node whose text is kept in literal, dispatched to the visitor.
 */
package markdown.ast;

import visitors.ConsentSetupParams;

public final class Code extends Node {
    public String literal;

    @Override
    public final void accept(ConsentSetupParams visitor) {
        visitor.visit(this);
    }
}
