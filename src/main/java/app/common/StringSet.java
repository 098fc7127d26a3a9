/*
 * A named HashSet<String> type; RemoveOnDismissListener removes keys from it.
 */
package app.common;

import java.util.HashSet;

public final class StringSet extends HashSet<String> {}
