package app.error;

/**
 * The companion of AppExceptionWithCompanion; it holds nothing.
 */
public final class AppExceptionCompanion {
}
