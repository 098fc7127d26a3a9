/*
 * Non-block node carrying literal text; describe makes toString give "Text{literal=hi}" for
 * literal "hi".
 */
package markdown.ast;

import visitors.ConsentSetupParams;

public final class Text extends Node {
    public String literal;

    public Text(String literal) {
        this.literal = literal;
    }

    @Override
    public final void accept(ConsentSetupParams visitor) {
        visitor.visit(this);
    }

    @Override
    public final String describe() {
        return "literal=" + this.literal;
    }
}
