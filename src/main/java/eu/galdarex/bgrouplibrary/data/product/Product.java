/*
 * Holds one catalogue product on top of the fields of ProductBase and defines when two products
 * are equal. Most members are plain accessors; the ones with logic derive values on read.
 * getArticleId() falls back to the base codes, getTitle() strips HTML on each call, and
 * getVideoDataList() and getMediaData() build fresh lists that keep only entries reporting a URL,
 * taking images from the base class's cached filtered list. equals() and hashCode() compare the
 * fields declared here plus the category chosen by fetchProductCategory(), so they depend on state
 * in both classes.
 */
package eu.galdarex.bgrouplibrary.data.product;

import android.text.Html;

import eu.galdarex.bgrouplibrary.data.price.PriceInfoResponseData;
import eu.galdarex.bgrouplibrary.data.product.data.EnvironmentLabel;
import eu.galdarex.bgrouplibrary.data.product.data.ProductGroupData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressWarnings("WeakerAccess")
public class Product extends ProductBase {

    public static final String TYPE_ONE = "one";

    private String additionalPricingInformation;
    private ArticleFilter articleFilter;
    private String articleId;
    private boolean aboCapable;
    private List<Image> icons;
    private Image mainImage;
    private Image previewImage;
    /**
     * Never null. It starts empty, and setVideoDataList() stores a new empty list instead of null;
     * getVideoDataList() relies on that when it iterates.
     */
    private List<VideoData> videoDataList = new ArrayList<>();
    private String title;
    private String digitalLabel;
    private boolean shadowProduct;
    private boolean visible;
    private boolean b2bOnly;
    private Image smallEnergyLabel;
    private Image largeEnergyLabel;
    private String contentUnit;
    private String productType;
    /**
     * Defaults of 1 and 0 apply until the setters run. equals() compares both fields, but
     * hashCode() leaves them out, which still keeps equal products hashing alike.
     */
    private long inventoryAmount = 1;
    private long inventoryIndex = 0;
    /**
     * Kept apart from priceInfoResponseData although it has the same type. Only
     * priceInfoResponseData takes part in equals() and hashCode(), so changing priceInfos never
     * affects equality.
     */
    private PriceInfoResponseData priceInfos;
    private String salesStatus;
    /**
     * Starts as an empty list, but the setter stores whatever it is given, null included, so
     * readers cannot count on a non-null value once it has been set.
     */
    private List<String> resultFromCompetitorArticleNumbers = new ArrayList<String>();
    private long salesUnit;
    private List<ProductGroupData> productGroupData;
    private PriceInfoResponseData priceInfoResponseData;
    private List<EnvironmentLabel> responsibleLines;
    private PhoenixLayoutInfo phoenixLayoutInfo;

    public Product() {
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a plain Product.
     * Fields of ProductBase such as code, name, images or price take no part except through the
     * category picked by fetchProductCategory(), so two products that differ only in code compare
     * equal. Raw fields are compared, not getter output: title with its HTML, articleId without
     * its fallback, and videoDataList including entries without a URL. priceInfos is not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Product otherProduct = (Product) o;

        if (salesUnit != otherProduct.salesUnit) return false;
        if (aboCapable != otherProduct.aboCapable) return false;
        if (visible != otherProduct.visible) return false;
        if (shadowProduct != otherProduct.shadowProduct) return false;
        if (b2bOnly != otherProduct.b2bOnly) return false;
        if (inventoryAmount != otherProduct.inventoryAmount) return false;
        if (inventoryIndex != otherProduct.inventoryIndex) return false;
        if (!Objects.equals(priceInfoResponseData, otherProduct.priceInfoResponseData))
            return false;
        if (!Objects.equals(salesStatus, otherProduct.salesStatus)) return false;
        if (!Objects.equals(contentUnit, otherProduct.contentUnit)) return false;
        if (!Objects.equals(productType, otherProduct.productType)) return false;
        if (!Objects.equals(title, otherProduct.title)) return false;
        if (!Objects.equals(articleId, otherProduct.articleId)) return false;
        if (!Objects.equals(icons, otherProduct.icons)) return false;
        if (!Objects.equals(mainImage, otherProduct.mainImage)) return false;
        if (!Objects.equals(previewImage, otherProduct.previewImage)) return false;
        if (!Objects.equals(videoDataList, otherProduct.videoDataList)) return false;
        if (!Objects.equals(articleFilter, otherProduct.articleFilter)) return false;
        // Compares the derived category rather than the raw fields. A product with productCategory
        // "X" and one with no productCategory whose first category has code "X" count as equal
        // here.
        if (fetchProductCategory() != null ? !fetchProductCategory().equals(otherProduct.fetchProductCategory()) : otherProduct.fetchProductCategory() != null) {
            return false;
        }
        if (!Objects.equals(resultFromCompetitorArticleNumbers, otherProduct.resultFromCompetitorArticleNumbers))
            return false;
        if (!Objects.equals(smallEnergyLabel, otherProduct.smallEnergyLabel)) return false;
        if (!Objects.equals(largeEnergyLabel, otherProduct.largeEnergyLabel)) return false;
        if (!Objects.equals(digitalLabel, otherProduct.digitalLabel)) return false;
        if (!Objects.equals(productGroupData, otherProduct.productGroupData)) return false;
        if (!Objects.equals(responsibleLines, otherProduct.responsibleLines)) return false;
        if (!Objects.equals(additionalPricingInformation, otherProduct.additionalPricingInformation))
            return false;
        return Objects.equals(phoenixLayoutInfo, otherProduct.phoenixLayoutInfo);
    }

    public String getAdditionalPricingInformation() {
        return additionalPricingInformation;
    }

    public ArticleFilter getArticleFilter() {
        return articleFilter;
    }

    /**
     * Falls back in the order articleId, code, plainCode. With articleId and code both null and
     * plainCode "P1", the result is "P1", and it is null only when all three are null. An empty
     * articleId is returned as it is, since only null triggers the fallback.
     */
    public String getArticleId() {
        if (articleId == null) {
            if (getCode() != null) {
                return getCode();
            } else {
                return getPlainCode();
            }
        }
        return articleId;
    }

    public String getContentUnit() {
        return contentUnit;
    }

    public String getDigitalLabel() {
        return digitalLabel;
    }

    public List<Image> getIcons() {
        return icons;
    }

    public long getInventoryAmount() {
        return inventoryAmount;
    }

    public long getInventoryIndex() {
        return inventoryIndex;
    }

    public Image getLargeEnergyLabel() {
        return largeEnergyLabel;
    }

    public Image getMainImage() {
        return mainImage;
    }

    /**
     * Get product media data - image and video.
     *
     * @return product media
     */
    public List<MediaData> getMediaData() {
        List<MediaData> result = new ArrayList<>();
        result.addAll(getImages());
        result.addAll(getVideoDataList());
        return result;
    }

    public PhoenixLayoutInfo getPhoenixLayoutInfo() {
        return phoenixLayoutInfo;
    }

    public Image getPreviewImage() {
        return previewImage;
    }

    public PriceInfoResponseData getPriceInfoResponseData() {
        return priceInfoResponseData;
    }

    public PriceInfoResponseData getPriceInfos() {
        return priceInfos;
    }

    public List<ProductGroupData> getProductGroupData() {
        return productGroupData;
    }

    public String getProductType() {
        return productType;
    }

    public List<EnvironmentLabel> getResponsibleLines() {
        return responsibleLines;
    }

    public List<String> getResultFromCompetitorArticleNumbers() {
        return resultFromCompetitorArticleNumbers;
    }

    public String getSalesStatus() {
        return salesStatus;
    }

    public long getSalesUnit() {
        return salesUnit;
    }

    public Image getSmallEnergyLabel() {
        return smallEnergyLabel;
    }

    public String getTitle() {
        // Html.fromHtml turns markup into plain text on every call, e.g. "Drill &amp; bits"
        // becomes "Drill & bits". setTitle() stores the raw string, and equals() and hashCode()
        // use that raw form.
        return title != null ? Html.fromHtml(title).toString() : null;
    }

    /**
     * Returns a fresh list of only the entries whose hasUrl() is true, in stored order, so adding
     * to or clearing the result never changes videoDataList. It never returns null, because the
     * field is never null.
     */
    public List<VideoData> getVideoDataList() {
        List<VideoData> videoDataListWithUrl = new ArrayList<>();
        for (final VideoData videoData : videoDataList) {
            if (videoData.hasUrl()) {
                videoDataListWithUrl.add(videoData);
            }
        }
        return videoDataListWithUrl;
    }

    /**
     * Combines field hashes with the usual multiply-by-31 scheme, using 0 for null fields and 1 or
     * 0 for booleans. Every field used here is also compared in equals(), so equal products get
     * equal hashes; inventoryAmount, inventoryIndex and priceInfos are left out.
     */
    @Override
    public int hashCode() {
        int result = priceInfoResponseData != null ? priceInfoResponseData.hashCode() : 0;
        result = 31 * result + (salesStatus != null ? salesStatus.hashCode() : 0);
        // Folds the 64-bit value into an int by XORing its high and low halves, the same result as
        // Long.hashCode. A salesUnit of 5 contributes 5.
        result = 31 * result + (int) (salesUnit ^ (salesUnit >>> 32));
        result = 31 * result + (contentUnit != null ? contentUnit.hashCode() : 0);
        result = 31 * result + (productType != null ? productType.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (articleId != null ? articleId.hashCode() : 0);
        result = 31 * result + (aboCapable ? 1 : 0);
        result = 31 * result + (icons != null ? icons.hashCode() : 0);
        result = 31 * result + (mainImage != null ? mainImage.hashCode() : 0);
        result = 31 * result + (previewImage != null ? previewImage.hashCode() : 0);
        result = 31 * result + (videoDataList != null ? videoDataList.hashCode() : 0);
        result = 31 * result + (articleFilter != null ? articleFilter.hashCode() : 0);
        result = 31 * result + (shadowProduct ? 1 : 0);
        result = 31 * result + (b2bOnly ? 1 : 0);
        result = 31 * result + (visible ? 1 : 0);
        result = 31 * result + (digitalLabel != null ? digitalLabel.hashCode() : 0);
        // Uses the derived category, matching equals(), so the hash changes when productCategory
        // or the categories collection changes.
        result = 31 * result + (fetchProductCategory() != null ? fetchProductCategory().hashCode() : 0);
        result = 31 * result + (resultFromCompetitorArticleNumbers != null ? resultFromCompetitorArticleNumbers.hashCode() : 0);
        result = 31 * result + (smallEnergyLabel != null ? smallEnergyLabel.hashCode() : 0);
        result = 31 * result + (largeEnergyLabel != null ? largeEnergyLabel.hashCode() : 0);
        result = 31 * result + (productGroupData != null ? productGroupData.hashCode() : 0);
        result = 31 * result + (responsibleLines != null ? responsibleLines.hashCode() : 0);
        result = 31 * result + (additionalPricingInformation != null ? additionalPricingInformation.hashCode() : 0);
        result = 31 * result + (phoenixLayoutInfo != null ? phoenixLayoutInfo.hashCode() : 0);
        return result;
    }

    public boolean isAboCapable() {
        return aboCapable;
    }

    public boolean isB2bOnly() {
        return b2bOnly;
    }

    public boolean isShadowProduct() {
        return shadowProduct;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setAboCapable(final boolean aboCapable) {
        this.aboCapable = aboCapable;
    }

    public void setAdditionalPricingInformation(String additionalPricingInformation) {
        this.additionalPricingInformation = additionalPricingInformation;
    }

    public void setArticleFilter(ArticleFilter articleFilter) {
        this.articleFilter = articleFilter;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setContentUnit(final String contentUnit) {
        this.contentUnit = contentUnit;
    }

    public void setInventoryAmount(final long inventoryAmount) {
        this.inventoryAmount = inventoryAmount;
    }

    public void setInventoryIndex(final long inventoryIndex) {
        this.inventoryIndex = inventoryIndex;
    }

    public void setLargeEnergyLabel(Image largeEnergyLabel) {
        this.largeEnergyLabel = largeEnergyLabel;
    }

    public void setPhoenixLayoutInfo(PhoenixLayoutInfo phoenixLayoutInfo) {
        this.phoenixLayoutInfo = phoenixLayoutInfo;
    }

    public void setPreviewImage(Image previewImage) {
        this.previewImage = previewImage;
    }

    public void setPriceInfoResponseData(final PriceInfoResponseData priceInfoResponseData) {
        this.priceInfoResponseData = priceInfoResponseData;
    }

    public void setPriceInfos(final PriceInfoResponseData priceInfos) {
        this.priceInfos = priceInfos;
    }

    public void setProductGroupData(final List<ProductGroupData> productGroupData) {
        this.productGroupData = productGroupData;
    }

    public void setResultFromCompetitorArticleNumbers(final List<String> resultFromCompetitorArticleNumbers) {
        this.resultFromCompetitorArticleNumbers = resultFromCompetitorArticleNumbers;
    }

    public void setSalesStatus(final String salesStatus) {
        this.salesStatus = salesStatus;
    }

    public void setSalesUnit(final long salesUnit) {
        this.salesUnit = salesUnit;
    }

    public void setSmallEnergyLabel(final Image smallEnergyLabel) {
        this.smallEnergyLabel = smallEnergyLabel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoDataList(List<VideoData> videoDataList) {
        // Null stores a new empty list instead of null, leaving any earlier caller's list
        // untouched. A non-null list is kept by reference,
        // not copied.
        if (videoDataList == null) {
            this.videoDataList = new ArrayList<>();
        } else {
            this.videoDataList = videoDataList;
        }
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

}
