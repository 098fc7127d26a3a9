package tasks

/**
 * Work the consent SDK keeps for later: kind 10 is an initialize call with its options and
 * application context, waiting while the SDK is already running.
 */
class ConsentTaskData(@JvmField val kind: Int, @JvmField val options: Any?, @JvmField val context: Any?)
