package app.tcf.api;

import java.util.List;

public interface ConsentDefaults {
    /**
     * The shared companion singleton, exposed as a constant on the interface itself.
     */
    public static final ConsentDefaultsCompanion Companion = ConsentDefaultsCompanion.INSTANCE;

    /** The text stored under key, or null when there is none. */
    String readTextSync(String key);

    /** The names of the entries under key, none when it holds nothing. */
    List<String> listChildrenNames(String key);
}
