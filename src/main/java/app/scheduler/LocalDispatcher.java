/*
 * Adds no members; its behavior all comes from the class it extends.
 */
package app.scheduler;

import Db.l_2;

public final class LocalDispatcher extends l_2 {
}
