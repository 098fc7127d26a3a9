/*
 * Holds MAX_SIZE, taken once from IdGenerator.nextId() when this class initializes.
 */
package app.config2;

import app.common.IdGenerator;

public abstract class Constants {
    public static final int MAX_SIZE = IdGenerator.nextId();
}
