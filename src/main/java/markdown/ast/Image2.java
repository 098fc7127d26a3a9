/*
 * Non-block image node whose destination and title are fixed at construction.
 */
package markdown.ast;

import visitors.ConsentSetupParams;

public final class Image2 extends Node {
    public final String destination;
    public final String title;

    public Image2(String destination, String title) {
        this.destination = destination;
        this.title = title;
    }

    @Override
    public final void accept(ConsentSetupParams visitor) {
        visitor.visit(this);
    }

    /**
     * describe feeds Node.toString; destination "a.png" with a null title gives
     * "Image2{destination=a.png, title=null}".
     */
    @Override
    public final String describe() {
        return "destination=" + this.destination + ", title=" + this.title;
    }
}
