package app.tcf.api;

public interface ConsentDefaults {
    /**
     * The shared companion singleton, exposed as a constant on the interface itself.
     */
    public static final ConsentDefaultsCompanion Companion = ConsentDefaultsCompanion.INSTANCE;
}
