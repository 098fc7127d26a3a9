/*
 * Non-block link node with mutable destination and title; describe shows both inside toString,
 * e.g. "Link{destination=x, title=null}".
 */
package markdown.ast;

import visitors.ConsentSetupParams;

public final class Link extends Node {
    public String destination;
    public String title;

    @Override
    public final void accept(ConsentSetupParams visitor) {
        visitor.visit(this);
    }

    @Override
    public final String describe() {
        return "destination=" + this.destination + ", title=" + this.title;
    }
}
