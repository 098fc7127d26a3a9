/*
 * A block node that accept hands to the visitor's Document2 overload.
 */
package markdown.ast;

import visitors.ConsentSetupParams;

public final class Document2 extends Block {
    @Override
    public final void accept(ConsentSetupParams visitor) {
        visitor.visit(this);
    }
}
