/*
 * Block node holding the text of an indented code block in literal.
 */
package markdown.ast;

import visitors.ConsentSetupParams;

public final class IndentedCodeBlock extends Block {
    public String literal;

    @Override
    public final void accept(ConsentSetupParams visitor) {
        visitor.visit(this);
    }
}
