package app.coroutines2;

/**
 * The key of a context element, under which get and minusKey find it.
 */
public interface ContextKey {
}
