/*
 * Single callback a listener implements for an anonymous user's click on the price progress.
 */
package app.productdetail;

public interface PriceProgressListener {
    void anonymousUserHasClickedPriceProgress();
}
