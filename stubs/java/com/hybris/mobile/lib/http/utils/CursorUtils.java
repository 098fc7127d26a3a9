// Stand-in for the hybris mobile SDK's list helper: one item as a one-row list.
package com.hybris.mobile.lib.http.utils;

import java.util.ArrayList;
import java.util.List;

public final class CursorUtils {
    private CursorUtils() {
    }

    public static <T> List<T> wrapAsRow(T item) {
        List<T> row = new ArrayList<>();
        row.add(item);
        return row;
    }
}
