/*
 * Download status with a single ERROR constant. getEntries returns a list of the constants, built
 * once when the enum class initializes.
 */
package eu.galdarex.bgrouplibrary.data.cms;


import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ImageDownloaderStatus {
    ERROR;

    private static final EnumEntries<ImageDownloaderStatus> $ENTRIES;

    public static EnumEntries<ImageDownloaderStatus> getEntries() {
        return $ENTRIES;
    }

    static {
        $ENTRIES = EnumEntriesKt.enumEntries(ImageDownloaderStatus.values());
    }
}
