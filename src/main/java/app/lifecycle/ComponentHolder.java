/*
 * Wraps a single DatabaseHolder in a public field fixed at construction.
 */
package app.lifecycle;

public final class ComponentHolder {
    public final DatabaseHolder holder;

    public ComponentHolder(DatabaseHolder holder) {
        this.holder = holder;
    }

}
