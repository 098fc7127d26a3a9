/*
 * Holds one mutable switch, enabled, which is false until some code sets it.
 */
package consent2;

public final class ConsentFlags {
    public boolean enabled;
}
