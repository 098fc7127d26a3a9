/*
 * Declares two region constants, WORLD and EU, each built by an empty constructor.
 */
package app.config;

public enum Region {
    WORLD,
    EU;


    Region() {
    }
}
