/*
 * Block node with no fields, dispatched by accept to the visitor.
 */
package markdown.ast;

import visitors.ConsentSetupParams;

public final class ThematicBreak extends Block {
    @Override
    public final void accept(ConsentSetupParams visitor) {
        visitor.visit(this);
    }
}
