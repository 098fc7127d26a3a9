package eu.galdarex.bgrouplibrary.data.catalog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A catalogue category with its subcategories, as the category tree returns it. mainCategoryId
 * is the top category it was reached from; a header row of a category list is a
 * CategoryHierarchy marked isCategoryHeader.
 */
public class CategoryHierarchy implements Serializable {

    private String id;
    private String name;
    private String url;
    private String parent;
    private String digitalTitle;
    private String digitalTeaserImage1Url;
    private String imageUrl;
    private long categoryImageLastModified;
    private List<CategoryHierarchy> subcategories = new ArrayList<>();
    private String mainCategoryId;
    private transient boolean categoryHeader;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getParent() {
        return parent;
    }

    /** The title shown for the category: its digital title, else its name. */
    public String getDigitalTitle() {
        return digitalTitle != null ? digitalTitle : name;
    }

    public String getDigitalTeaserImage1Url() {
        return digitalTeaserImage1Url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getCategoryImageLastModified() {
        return categoryImageLastModified;
    }

    public List<CategoryHierarchy> getSubcategories() {
        return subcategories;
    }

    public String getMainCategoryId() {
        return mainCategoryId;
    }

    public void setMainCategoryId(String mainCategoryId) {
        this.mainCategoryId = mainCategoryId;
    }

    public boolean isCategoryHeader() {
        return categoryHeader;
    }

    public void setCategoryHeader(boolean categoryHeader) {
        this.categoryHeader = categoryHeader;
    }
}
