/*
 * Describes a fragment to create: its fixed class, plus optional arguments and tag.
 */
package app.ui3;

import android.os.Bundle;

public final class FragmentHolder {
    public Bundle args;
    public final Class fragmentClass;
    public String tag;

    public FragmentHolder(Class cls) {
        this.fragmentClass = cls;
    }
}
