/*
 * Abstract serializable base for product data, holding catalogue fields that subclasses such as
 * Product extend. Getters for name, description and both subtitles turn the stored HTML into plain
 * text on every call, while the setters keep the raw strings. Images are filtered to those with a
 * URL, and that result is cached until setImages() runs. Variant options live in a set, so
 * duplicates collapse. The stock checks compare the stock's status string with StockLevelEnum
 * values, and fetchProductCategory() chooses between an explicit category code and the categories
 * collection.
 */
package eu.galdarex.bgrouplibrary.data.product;

import text.StringUtils;

import collections.CollectionUtils;

import android.text.Html;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/***
 * product data base class
 *
 */
public abstract class ProductBase implements Serializable {
    private Double averageRating;
    private String baseProduct;
    private String brandLogo;
    private Collection<Category> categories;
    private String code;
    private String description;
    private String materialId;
    private Boolean multidimensional;
    private String name;
    private Integer numberOfReviews;
    private Price price;
    private PriceRange priceRange;
    private String productCategory;
    private String productSubTitle;
    private Stock stock;
    private Stock stockAtPointOfService;
    private String subTitle;
    private String substitute;
    private String summary;
    private String plainCode;
    private String url;
    private List<Price> volumePrices;
    /**
     * Starts as an empty set, so equal options count once. setVariantOptions() replaces it with a
     * copy and getVariantOptions() hands out a copy, so callers never hold the set itself.
     */
    private Set<VariantOption> variantOptions = new HashSet<>();
    private List<Image> images = new ArrayList<>();
    /**
     * Cache of the entries of images that have a URL; null means it has not been built yet.
     * getImages() fills it on first use and setImages() resets it, so edits made to the list
     * passed in are not seen once the cache exists, until setImages() runs again.
     */
    private List<Image> mValidImages = null;

    /**
     * Maps each stock level to the status string it is matched against in isInStock(),
     * isLowStock(), isOutOfStock() and noInfoAvailable().
     */
    public enum StockLevelEnum {
        OUT_OF_STOCK("outOfStock"), LOW_STOCK("lowstock"), IN_STOCK("inStock"), NO_INFO_AVAILABLE("noInfoAvailable");
        private final String status;

        StockLevelEnum(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * Creates the set if it is missing before adding. Adding an option that is already present, by
     * its equals(), leaves the set unchanged.
     */
    public void addVariantOption(final VariantOption variantOption) {
        if (this.variantOptions == null) {
            this.variantOptions = new HashSet<>();
        }
        variantOptions.add(variantOption);
    }

    /**
     * Uses 'productCategory' if not empty,
     * otherwise the code of the first category object if not null.
     *
     * @return product category (nullable) as defined above
     */
    public String fetchProductCategory() {
        String fallbackProductCategory = null;

        if (StringUtils.isNullOrEmpty(getProductCategory())) {
            // fall back to the first category, or null
            final Collection<Category> categories = getCategories();
            if (categories != null) {
                final Category firstCategory = CollectionUtils.firstOrNull(categories);
                if (firstCategory != null) {
                    fallbackProductCategory = firstCategory.getCode();
                }
            }
        } else {
            fallbackProductCategory = getProductCategory();
        }
        return fallbackProductCategory;
    }

    public Double getAverageRating() {
        return averageRating;
    }

    public String getBaseProduct() {
        return baseProduct;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public Collection<Category> getCategories() {
        return categories;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        // Converts HTML to plain text with Html.fromHtml on each call, e.g. "<b>Soft</b> grip"
        // gives "Soft grip", and null stays null. getName(), getSubTitle() and
        // getProductSubTitle() do the same for their fields.
        return description != null ? Html.fromHtml(description).toString() : null;
    }

    /**
     * Reads the URL-filtered list from getImages(), so an image without a URL at the front is
     * skipped. Returns null when no image has a URL.
     */
    public Image getFirstImage() {
        final List<Image> images = getImages();
        return images.size() > 0 ? images.get(0) : null;
    }

    /**
     * Returns the cached list itself, not a copy, so changes a caller makes to it show up in later
     * calls and in getMediaData() until setImages() clears the cache.
     */
    public List<Image> getImages() {
        if (mValidImages == null) {
            getValidImages();
        }
        return mValidImages;
    }

    public String getMaterialId() {
        return materialId;
    }

    public Boolean getMultidimensional() {
        return multidimensional;
    }

    public String getName() {
        return name != null ? Html.fromHtml(name).toString() : null;
    }

    public Integer getNumberOfReviews() {
        return numberOfReviews;
    }

    public String getPlainCode() {
        return plainCode;
    }

    public Price getPrice() {
        return price;
    }

    public PriceRange getPriceRange() {
        return priceRange;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public String getProductSubTitle() {
        return productSubTitle != null ? Html.fromHtml(productSubTitle).toString() : null;
    }

    public Stock getStock() {
        return stock;
    }

    public Stock getStockAtPointOfService() {
        return stockAtPointOfService;
    }

    public String getSubTitle() {
        return subTitle != null ? Html.fromHtml(subTitle).toString() : null;
    }

    public String getSubstitute() {
        return substitute;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public List<VariantOption> getVariantOptions() {
        // Copies the set into a new list on each call. The order follows HashSet iteration and is
        // not guaranteed to match the order of insertion.
        return new ArrayList<>(variantOptions);
    }

    public List<Price> getVolumePrices() {
        return volumePrices;
    }

    /**
     * Matches the given code against each option's plain code in a linear scan. The code must be
     * non-null, since it is the receiver of equals().
     */
    public boolean hasVariantOption(String code) {
        if (variantOptions == null) return false;

        for (VariantOption variantOption : variantOptions) {
            if (code.equals(variantOption.getPlainCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * False when stock or its status is null; otherwise true only when the status matches the
     * IN_STOCK string under StringUtils.areEqual. The three checks below follow the same pattern
     * with their own enum value.
     */
    public boolean isInStock() {
        return stock != null && stock.getStockLevelStatus() != null
                && text.StringUtils.areEqual(stock.getStockLevelStatus(), StockLevelEnum.IN_STOCK.getStatus());
    }

    public boolean isLowStock() {
        return stock != null && stock.getStockLevelStatus() != null
                && text.StringUtils.areEqual(stock.getStockLevelStatus(), StockLevelEnum.LOW_STOCK.getStatus());
    }

    public boolean isOutOfStock() {
        return stock != null && stock.getStockLevelStatus() != null
                && text.StringUtils.areEqual(stock.getStockLevelStatus(), StockLevelEnum.OUT_OF_STOCK.getStatus());
    }

    public boolean noInfoAvailable() {
        return stock != null && stock.getStockLevelStatus() != null
                && text.StringUtils.areEqual(stock.getStockLevelStatus(), StockLevelEnum.NO_INFO_AVAILABLE.getStatus());
    }

    public void setAverageRating(final Double averageRating) {
        this.averageRating = averageRating;
    }

    public void setBaseProduct(final String baseProduct) {
        this.baseProduct = baseProduct;
    }

    public void setCategories(Collection<Category> categories) {
        this.categories = categories;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * Clearing mValidImages forces getImages() to filter the new list on its next call; without
     * this, the old images would keep being returned.
     */
    public void setImages(List<Image> images) {
        this.images = images;
        mValidImages = null;
    }

    public void setMaterialId(final String materialId) {
        this.materialId = materialId;
    }

    public void setMultidimensional(Boolean multidimensional) {
        this.multidimensional = multidimensional;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setNumberOfReviews(final Integer numberOfReviews) {
        this.numberOfReviews = numberOfReviews;
    }

    public void setPlainCode(final String plainCode) {
        this.plainCode = plainCode;
    }

    public void setPrice(final Price price) {
        this.price = price;
    }

    public void setPriceRange(final PriceRange priceRange) {
        this.priceRange = priceRange;
    }

    public void setProductCategory(final String productCategory) {
        this.productCategory = productCategory;
    }

    public void setProductSubTitle(final String productSubTitle) {
        this.productSubTitle = productSubTitle;
    }

    public void setStock(final Stock stock) {
        this.stock = stock;
    }

    public void setStockAtPointOfService(final Stock stockAtPointOfService) {
        this.stockAtPointOfService = stockAtPointOfService;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSubstitute(final String substitute) {
        this.substitute = substitute;
    }

    public void setSummary(final String summary) {
        this.summary = summary;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    /**
     * Copies the list into a new HashSet, dropping duplicates. A null argument throws
     * NullPointerException from the HashSet constructor.
     */
    public void setVariantOptions(List<VariantOption> variantOptions) {
        this.variantOptions = new HashSet<>(variantOptions);
    }

    public void setVolumePrices(List<Price> volumePrices) {
        this.volumePrices = volumePrices;
    }

    /**
     * Synchronized method that collects the images having a URL into mValidImages
     */
    private synchronized void getValidImages() {
        List<Image> imagesWithUrl = new ArrayList<>();
        for (final Image image : images) {
            if (image.hasUrl()) {
                imagesWithUrl.add(image);
            }
        }
        mValidImages = imagesWithUrl;
    }

}
