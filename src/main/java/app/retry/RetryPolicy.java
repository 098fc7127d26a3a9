package app.retry;

/**
 * How long a request may take and how often it is sent again after a timeout: the timeout grows
 * by itself with each retry.
 */
public class RetryPolicy {
    public int timeoutMs;
    public final int maxRetries;
    public int currentRetryCount;

    public RetryPolicy(int timeoutMs, int maxRetries) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
    }

    /** Counts one more attempt; false when none is left. */
    public boolean retry() {
        currentRetryCount++;
        timeoutMs += timeoutMs;
        return currentRetryCount <= maxRetries;
    }
}
