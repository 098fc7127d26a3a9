package eu.galdarex.bgrouplibrary.data.product;

import java.io.Serializable;

/**
 * A media item (image or video) of a product or CMS component, addressed by URL.
 */
public class MediaData implements Serializable {

    private String url;
    private String format;
    private String mimeType;

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public boolean hasUrl() {
        return url != null && !url.isEmpty();
    }

    /**
     * The format when the backend names one, else the MIME type.
     */
    public String getFormatOrMimeType() {
        return format != null ? format : mimeType;
    }
}
