package app.installation

/**
 * A party that attaches to a session dependency after it is made.
 */
interface Subscriber
