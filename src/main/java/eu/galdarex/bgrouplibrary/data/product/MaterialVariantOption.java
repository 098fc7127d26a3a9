/*
 * Models one orderable variant of a product: code, base product, sales status, sales unit, content
 * unit, minimum order quantity, price information and stock, plus successor and service flags.
 * equals and hashCode both use only code, so variants with the same code are interchangeable in
 * sets and maps regardless of price, stock or flags.
 */
package eu.galdarex.bgrouplibrary.data.product;

import eu.galdarex.bgrouplibrary.data.price.PriceInfoResponseData;

import java.io.Serializable;

public class MaterialVariantOption implements Serializable {

    private String code;
    private String baseProduct;
    private String salesStatus;

    /**
     * Defaults to 0 and the two flags to false until a setter or deserialization replaces them.
     */
    private long salesUnit = 0L;

    private boolean successorAvailable = false;

    private boolean service = false;

    private String contentUnit;

    /**
     * Starts at 1 rather than 0; setMinOrderQty stores any value as given, with no lower bound.
     */
    private int minOrderQty = 1;
    private PriceInfoResponseData priceInfos;

    private Stock stock;

    public MaterialVariantOption() {
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        final MaterialVariantOption that = (MaterialVariantOption) obj;
        // code must be set on this instance, since equals is called on it. Two variants with equal
        // codes match even when their price, stock or flags differ.
        return code.equals(that.code);
    }

    public String getBaseProduct() {
        return baseProduct;
    }

    public String getCode() {
        return code;
    }

    public String getContentUnit() {
        return contentUnit;
    }

    public int getMinOrderQty() {
        return minOrderQty;
    }

    public PriceInfoResponseData getPriceInfos() {
        return priceInfos;
    }

    public String getSalesStatus() {
        return salesStatus;
    }

    public long getSalesUnit() {
        return salesUnit;
    }

    public Stock getStock() {
        return stock;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only code, which must be non-null.
        return code.hashCode();
    }

    public boolean isService() {
        return service;
    }

    public boolean isSuccessorAvailable() {
        return successorAvailable;
    }

    public void setBaseProduct(final String baseProduct) {
        this.baseProduct = baseProduct;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setContentUnit(final String contentUnit) {
        this.contentUnit = contentUnit;
    }

    public void setMinOrderQty(final int minOrderQty) {
        this.minOrderQty = minOrderQty;
    }

    public void setPriceInfos(final PriceInfoResponseData priceInfos) {
        this.priceInfos = priceInfos;
    }

    public void setSalesStatus(final String salesStatus) {
        this.salesStatus = salesStatus;
    }

    public void setSalesUnit(final long salesUnit) {
        this.salesUnit = salesUnit;
    }

    public void setService(final boolean service) {
        this.service = service;
    }

    public void setStock(final Stock stock) {
        this.stock = stock;
    }

    public void setSuccessorAvailable(final boolean successorAvailable) {
        this.successorAvailable = successorAvailable;
    }
}
