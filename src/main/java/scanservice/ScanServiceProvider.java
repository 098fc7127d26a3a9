package scanservice;

/**
 * The screen that holds the scanner queue service connection for its scan report pages.
 */
public interface ScanServiceProvider {
}
