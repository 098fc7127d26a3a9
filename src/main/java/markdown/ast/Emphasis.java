/*
 * A non-block node with no fields of its own; accept visits it.
 */
package markdown.ast;

import visitors.ConsentSetupParams;

public final class Emphasis extends Node {
    @Override
    public final void accept(ConsentSetupParams visitor) {
        visitor.visit(this);
    }
}
