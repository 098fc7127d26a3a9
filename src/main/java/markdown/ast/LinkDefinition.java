/*
 * Non-block node holding a definition's label, destination and title, with no describe override.
 */
package markdown.ast;

import visitors.ConsentSetupParams;

public final class LinkDefinition extends Node {
    public String destination;
    public String label;
    public String title;

    @Override
    public final void accept(ConsentSetupParams visitor) {
        visitor.visit(this);
    }
}
