/*
 * One static, unsynchronized list shared by every user of this class.
 */
package app.util5;

import java.util.ArrayList;

public abstract class ItemRegistry {
    public static final ArrayList items = new ArrayList();
}
