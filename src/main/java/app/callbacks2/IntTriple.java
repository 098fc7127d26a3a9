/*
 * Immutable holder of three int values, each set once in the constructor.
 */
package app.callbacks2;

public final class IntTriple {
    public final int first;
    public final int second;
    public final int third;

    public IntTriple(int f, int s, int t) {
        third = t;
        first = f;
        second = s;
    }
}
