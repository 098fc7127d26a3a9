package push;

/**
 * A push without a known type that came from the app's own sender id.
 */
public final class ReverseClick {
}
