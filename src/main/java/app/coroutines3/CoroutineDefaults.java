/*
 * One mutable static slot and one constant ac.h_2 built from three null arguments.
 */
package app.coroutines3;

public abstract class CoroutineDefaults {
    public static ac.h_2 mutableInstance;

    public static final ac.h_2 EMPTY_INSTANCE = new ac.h_2(null, null, null);
}
