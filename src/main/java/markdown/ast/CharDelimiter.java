/*
 * A delimiter made of one character, stored in character, visited through accept.
 */
package markdown.ast;

import visitors.ConsentSetupParams;

public final class CharDelimiter extends Delimiter {
    public char character;

    @Override
    public final void accept(ConsentSetupParams visitor) {
        visitor.visit(this);
    }
}
