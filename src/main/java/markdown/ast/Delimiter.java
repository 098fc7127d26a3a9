/*
 * Base block for delimiter nodes, adding a canOpen flag its subclasses share.
 */
package markdown.ast;

public abstract class Delimiter extends Block {
    public boolean canOpen;
}
