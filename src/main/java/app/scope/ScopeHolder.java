/*
 * Builds a text key from a set of name/version entries and can describe it together with the
 * entries currently held in the owner's set. describe reads that set under its lock.
 */
package app.scope;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class ScopeHolder {
    public final String key;
    public final MultiDelegate owner;

    public ScopeHolder(Set set, MultiDelegate owner) {
        this.key = joinSet(set);
        this.owner = owner;
    }

    /**
     * Each entry becomes name/version, separated by single spaces, so entries a/1 and b/2 give
     * "a/1 b/2"; an empty set gives "".
     */
    public static String joinSet(Set set) {
        StringBuilder sb = new StringBuilder();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Entry entry = (Entry) it.next();
            sb.append(entry.name);
            sb.append('/');
            sb.append(entry.version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public final String describe() {
        MultiDelegate owner = this.owner;
        Set unmodifiableSet;
        // The owner's target must be a HashSet, and reads of it are made while holding that set's
        // lock.
        synchronized ((HashSet) owner.target) {
            unmodifiableSet = Collections.unmodifiableSet((HashSet) owner.target);
        }
        boolean empty = unmodifiableSet.isEmpty();
        String str = this.key;
        // With no current entries the key is returned alone; otherwise a space and the joined
        // entries follow it.
        if (empty) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(' ');
        Set currentSet;
        synchronized ((HashSet) owner.target) {
            currentSet = Collections.unmodifiableSet((HashSet) owner.target);
        }
        sb.append(joinSet(currentSet));
        return sb.toString();
    }

}
