package app.tcf.api;

/**
 * The companion object of ConsentDefaults: one shared instance.
 */
public final class ConsentDefaultsCompanion {
    public static final ConsentDefaultsCompanion INSTANCE = new ConsentDefaultsCompanion();

    private ConsentDefaultsCompanion() {
    }
}
