/*
 * Holds one CMS content item in final fields: the constructor stores thirteen values as given, and
 * each getter returns its field unchanged. Nothing is checked, so any mix of fields may be null,
 * and callers decide which fields apply to the item at hand.
 */
package eu.galdarex.bgrouplibrary.data.cms;

import eu.galdarex.bgrouplibrary.data.product.MediaData;
import eu.galdarex.bgrouplibrary.data.product.Product;

import java.util.List;

public final class CmsContent {
    private final String title;
    private final MediaData image;
    private final String categoryId;
    private final String id;
    private final String name;
    private final List<Product> products;
    private final String text;
    private final String searchPhrase;
    private final String pageId;
    private final Product article;
    private final String videoUrl;
    private final String youtubeVideoId;
    private final BernerAppCmsContentTableParentData table;

    /**
     * Accepts a list of any Product subtype, so a caller can pass a list typed with a subclass
     * without copying it first.
     */
    public CmsContent(String title,
                      MediaData image,
                      String categoryId,
                      String id,
                      String name,
                      List<? extends Product> products,
                      String text,
                      String searchPhrase,
                      String pageId,
                      Product article,
                      String videoUrl,
                      String youtubeVideoId,
                      BernerAppCmsContentTableParentData table) {
        this.title = title;
        this.image = image;
        this.categoryId = categoryId;
        this.id = id;
        this.name = name;
        // The cast changes only the static type. The same list object is kept, so later changes
        // made through the caller's reference show up in getProducts.
        this.products = (List<Product>) products;
        this.text = text;
        this.searchPhrase = searchPhrase;
        this.pageId = pageId;
        this.article = article;
        this.videoUrl = videoUrl;
        this.youtubeVideoId = youtubeVideoId;
        this.table = table;
    }

    public final String getTitle() {
        return this.title;
    }

    public final MediaData getImage() {
        return this.image;
    }

    public final String getCategoryId() {
        return this.categoryId;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result also alter
     * this item's products.
     */
    public final List<Product> getProducts() {
        return this.products;
    }

    public final String getText() {
        return this.text;
    }

    public final String getSearchPhrase() {
        return this.searchPhrase;
    }

    public final String getPageId() {
        return this.pageId;
    }

    public final Product getArticle() {
        return this.article;
    }

    public final String getVideoUrl() {
        return this.videoUrl;
    }

    public final String getYoutubeVideoId() {
        return this.youtubeVideoId;
    }

    public final BernerAppCmsContentTableParentData getTable() {
        return this.table;
    }

}
