package navigation;

import android.os.Bundle;

/**
 * A fragment to show by BaseActivity.replaceFragment: its class, arguments and optional tag.
 */
public final class FragmentEntry {
    public final Class fragmentClass;
    public final Bundle arguments;
    public final String tag;

    public FragmentEntry(Class fragmentClass, Bundle arguments, String tag) {
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
        this.tag = tag;
    }
}
