/*
 * Base of the tree: each node links to its parent, its first and last child and its siblings,
 * forming a doubly linked child list that appendChild and unlink keep consistent.
 */
package markdown.ast;

import visitors.ConsentSetupParams;

public abstract class Node {
    public Node parent = null;
    public Node firstChild = null;
    public Node lastChild = null;
    public Node prev = null;
    public Node next = null;

    public abstract void accept(ConsentSetupParams visitor);

    public final void appendChild(Node child) {
        // Unlinking first removes the child from any old parent, so a node never sits in two
        // lists; if setParent then throws, the child stays detached.
        child.unlink();
        child.setParent(this);
        if (this.lastChild != null) {
            this.lastChild.next = child;
            child.prev = this.lastChild;
            this.lastChild = child;
        } else {
            this.firstChild = child;
            this.lastChild = child;
        }
    }

    public Node getParent() {
        return this.parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public String describe() {
        return "";
    }

    public final void unlink() {
        // Removing B from A, B, C joins A.next to C and C.prev to A; removing an only child leaves
        // the parent's first and last child null.
        if (this.prev != null) {
            this.prev.next = this.next;
        } else if (this.parent != null) {
            this.parent.firstChild = this.next;
        }
        if (this.next != null) {
            this.next.prev = this.prev;
        } else if (this.parent != null) {
            this.parent.lastChild = this.prev;
        }
        this.parent = null;
        this.next = null;
        this.prev = null;
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + "{" + describe() + "}";
    }
}
