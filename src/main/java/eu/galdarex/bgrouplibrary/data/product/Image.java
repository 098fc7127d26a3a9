/*
 * Adds image details to MediaData: a code, article id, caption, alt text, three sized URLs, width,
 * gallery position and file name. The one-argument constructor only passes its URL to the
 * inherited setUrl and leaves every field declared here null. equals and hashCode cover only the
 * ten fields declared here. Two images that differ only in inherited state therefore compare
 * equal.
 */
package eu.galdarex.bgrouplibrary.data.product;

public class Image extends MediaData {

    private String code;
    private String articleId;
    private String caption;
    private String altText;
    private String thumbNailUrl;
    private String mediumUrl;
    private String extraLargeUrl;
    /**
     * Integer rather than int, so an unset width or gallery index stays null; equals and hashCode
     * treat null as a separate value.
     */
    private Integer width;
    private Integer galleryIndex;
    private String fileName;

    /**
     * No-argument constructor, for filling every field through setters.
     */
    public Image() {
    }

    public Image(final String url) {
        setUrl(url);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Uses getClass instead of instanceof, so an Image never equals an instance of a subclass
        // and equality stays symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        final Image image = (Image) o;

        // Each field is compared the same way: two nulls match, a null never matches a non-null
        // value, and otherwise String or Integer equals decides.
        if (altText != null ? !altText.equals(image.altText) : image.altText != null) return false;
        if (galleryIndex != null ? !galleryIndex.equals(image.galleryIndex) : image.galleryIndex != null)
            return false;
        // Boxed Integers are compared with equals rather than ==, so large widths outside the
        // small-value cache still match by value.
        if (width != null ? !width.equals(image.width) : image.width != null) return false;
        if (code != null ? !code.equals(image.code) : image.code != null) return false;
        if (caption != null ? !caption.equals(image.caption) : image.caption != null) return false;
        if (articleId != null ? !articleId.equals(image.articleId) : image.articleId != null)
            return false;
        if (fileName != null ? !fileName.equals(image.fileName) : image.fileName != null)
            return false;
        if (thumbNailUrl != null ? !thumbNailUrl.equals(image.thumbNailUrl) : image.thumbNailUrl != null)
            return false;
        if (mediumUrl != null ? !mediumUrl.equals(image.mediumUrl) : image.mediumUrl != null)
            return false;
        return extraLargeUrl != null ? extraLargeUrl.equals(image.extraLargeUrl) : image.extraLargeUrl == null;
    }

    public String getAltText() {
        return altText;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getCaption() {
        return caption;
    }

    public String getCode() {
        return code;
    }

    public String getExtraLargeUrl() {
        return extraLargeUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public Integer getGalleryIndex() {
        return galleryIndex;
    }

    public String getMediumUrl() {
        return mediumUrl;
    }

    public String getThumbNailUrl() {
        return thumbNailUrl;
    }

    public Integer getWidth() {
        return width;
    }

    @Override
    public int hashCode() {
        // Covers the same ten fields as equals, each null adding 0, combined as result = 31 *
        // result + hash. With only code set, six more steps follow it, so the result is
        // code.hashCode() times 31 to the sixth power, wrapping on int overflow.
        int result = altText != null ? altText.hashCode() : 0;
        result = 31 * result + (galleryIndex != null ? galleryIndex.hashCode() : 0);
        result = 31 * result + (width != null ? width.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (caption != null ? caption.hashCode() : 0);
        result = 31 * result + (articleId != null ? articleId.hashCode() : 0);
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        result = 31 * result + (thumbNailUrl != null ? thumbNailUrl.hashCode() : 0);
        result = 31 * result + (mediumUrl != null ? mediumUrl.hashCode() : 0);
        result = 31 * result + (extraLargeUrl != null ? extraLargeUrl.hashCode() : 0);
        return result;
    }

    public void setAltText(final String altText) {
        this.altText = altText;
    }

    public void setArticleId(final String articleId) {
        this.articleId = articleId;
    }

    public void setCaption(final String caption) {
        this.caption = caption;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setExtraLargeUrl(final String extraLargeUrl) {
        this.extraLargeUrl = extraLargeUrl;
    }

    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    public void setGalleryIndex(final Integer galleryIndex) {
        this.galleryIndex = galleryIndex;
    }

    public void setMediumUrl(final String mediumUrl) {
        this.mediumUrl = mediumUrl;
    }

    public void setThumbNailUrl(final String thumbNailUrl) {
        this.thumbNailUrl = thumbNailUrl;
    }

    public void setWidth(final Integer width) {
        this.width = width;
    }
}
