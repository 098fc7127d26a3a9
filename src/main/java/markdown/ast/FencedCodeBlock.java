/*
 * Code block node recording its fence character, length and indent, the info string and the
 * literal text.
 */
package markdown.ast;

import visitors.ConsentSetupParams;

public final class FencedCodeBlock extends Block {
    public String info;
    public char fenceChar;
    public int fenceIndent;
    public int fenceLength;
    public String literal;

    @Override
    public final void accept(ConsentSetupParams visitor) {
        visitor.visit(this);
    }
}
