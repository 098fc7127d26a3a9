package app.billing

/**
 * An action that a timer task runs when it is due.
 */
class ScheduledAction(@JvmField val action: () -> Unit)
