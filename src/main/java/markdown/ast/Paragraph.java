/*
 * Paragraph block node; accept passes it to the visitor's overload.
 */
package markdown.ast;

import visitors.ConsentSetupParams;

public final class Paragraph extends Block {
    @Override
    public final void accept(ConsentSetupParams visitor) {
        visitor.visit(this);
    }
}
