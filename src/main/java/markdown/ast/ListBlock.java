/*
 * Block node for a list whose kind is fixed at construction in type.
 */
package markdown.ast;

import visitors.ConsentSetupParams;

public final class ListBlock extends Block {
    public final int type;

    public ListBlock(int type) {
        super();
        this.type = type;
    }

    @Override
    public final void accept(ConsentSetupParams visitor) {
        // Type 0 and any other value reach the same visit call.
        switch (this.type) {
            case 0:
                visitor.visit(this);
                return;
            default:
                visitor.visit(this);
                return;
        }
    }
}
