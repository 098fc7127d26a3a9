/*
 * Restricts a block's parent to another block. setParent(null) also throws, since null fails
 * instanceof; Node.unlink clears parent directly and so avoids that check.
 */
package markdown.ast;

public abstract class Block extends Node {
    @Override
    public final Node getParent() {
        return (Block) this.parent;
    }

    @Override
    public final void setParent(Node parent) {
        if (!(parent instanceof Block)) {
            throw new IllegalArgumentException("Parent of block must also be block (can not be inline)");
        }
        this.parent = parent;
    }
}
