package scanqueue;

/**
 * The scan queue screen's handler of the queue list's buttons; ScanQueueAdapter reaches the screen
 * through the handler's target.
 */
public interface ScanQueueListener {
}
