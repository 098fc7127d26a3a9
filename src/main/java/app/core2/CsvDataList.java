/*
 * Wraps one list, taking equality, hash code and string form from that list, so two wrappers
 * around equal lists are equal.
 */
package app.core2;

import java.util.ArrayList;

public final class CsvDataList {
    public final ArrayList list;

    public CsvDataList(ArrayList list) {
        this.list = list;
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof would also admit subclasses, but the class is final, so only CsvDataList
        // passes.
        if (!(other instanceof CsvDataList)) {
            return false;
        }
        return this.list.equals(((CsvDataList) other).list);
    }

    @Override // java.lang.Object
    public int hashCode() {
        return this.list.hashCode();
    }

    public String toString() {
        return "CSVDataList(list=" + this.list + ')';
    }
}
