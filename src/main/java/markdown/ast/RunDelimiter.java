/*
 * Delimiter made of a run of one character, with the run length stored.
 */
package markdown.ast;

import visitors.ConsentSetupParams;

public final class RunDelimiter extends Delimiter {
    public int length;
    public char character;

    @Override
    public final void accept(ConsentSetupParams visitor) {
        visitor.visit(this);
    }
}
