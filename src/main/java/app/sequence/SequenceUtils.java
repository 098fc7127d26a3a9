/*
 * Collects a sequence into a list, choosing the kind of list by how many items the iterator
 * yields.
 */
package app.sequence;

import collections.EmptyLists;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SequenceUtils extends SequenceBase {

    public static List toList(Sequence receiver) {
        Iterator iterator = receiver.iterator();
        if (!iterator.hasNext()) {
            // With zero items, the shared empty-list instance is returned and nothing is
            // allocated.
            return EmptyLists.INSTANCE;
        } else {
            Object next = iterator.next();
            if (!iterator.hasNext()) {
                // Exactly one item goes to a single-element helper; two or more items fill a fresh
                // ArrayList.
                return com.hybris.mobile.lib.http.utils.a_2.C(next);
            } else {
                ArrayList arrayList = new ArrayList();
                arrayList.add(next);
                while (iterator.hasNext()) {
                    arrayList.add(iterator.next());
                }
                return arrayList;
            }
        }
    }
}
