package app.util3

/**
 * Marks the process-wide holder slot CommonUtils.instance.
 */
class DatabaseHolder
