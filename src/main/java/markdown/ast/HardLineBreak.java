/*
 * Non-block node without fields, dispatched to the visitor by accept.
 */
package markdown.ast;

import visitors.ConsentSetupParams;

public final class HardLineBreak extends Node {
    @Override
    public final void accept(ConsentSetupParams visitor) {
        visitor.visit(this);
    }
}
