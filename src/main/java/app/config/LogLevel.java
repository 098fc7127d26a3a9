/*
 * Declares four logging levels in order: NONE, ERROR, WARNING and DEBUG.
 */
package app.config;

public enum LogLevel {
    NONE,
    ERROR,
    WARNING,
    DEBUG;


    LogLevel() {
    }
}
