package component

/**
 * The client that ClientProvider hands out: the registered one, else a default.
 */
interface Another
