/*
 * Ticket lock: each awaitTurn caller takes the next number under the monitor and busy-waits until
 * served equals it, or throws SpinTimeoutException after 15 seconds.
 */
package app.coroutines;

import app.dispatch.SpinTimeoutException;

public final class SpinWaiter {
    public volatile int requested;
    public volatile int served;

    // Busy-waits up to 15 seconds until this caller's ticket is being served.
    public final void awaitTurn() {
        int ticket;
        synchronized (this) {
            // Only on the first call ever, served becomes 1, so ticket 1 returns at once and
            // ticket 2 spins.
            if (this.requested == 0) {
                this.served = 1;
            }
            this.requested++;
            ticket = this.requested;
        }
        long currentTimeMillis = System.currentTimeMillis();
        while (System.currentTimeMillis() - currentTimeMillis < 15000) {
            if (ticket == this.served) {
                return;
            }
        }
        // On timeout served still moves up by one, letting the next ticket proceed.
        this.served++;
        throw sneakyThrow(new SpinTimeoutException());
    }

    // Throws the exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
