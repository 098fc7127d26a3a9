/*
 * Adds nothing to MediaData; it only marks media items as video by type.
 */
package eu.galdarex.bgrouplibrary.data.product;

public class VideoData extends MediaData {
}
