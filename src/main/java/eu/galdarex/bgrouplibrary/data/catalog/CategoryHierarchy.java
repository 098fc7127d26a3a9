/*
 * Holds one node of a category tree. Each node owns its subcategory list, so a whole tree is
 * reached from its root through getSubcategories. Only mainCategoryId and categoryHeader can be
 * changed after creation; the other fields have getters only.
 */
package eu.galdarex.bgrouplibrary.data.catalog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A category with its subcategories: names, images and teaser, the parent's id and the main
 * category it lies under; categoryHeader marks the list's header row.
 */
public class CategoryHierarchy implements Serializable {

    private String id;
    private String name;
    private String digitalTitle;
    private String imageUrl;
    private String digitalTeaserImage1Url;
    private String parent;
    private String mainCategoryId;
    private long categoryImageLastModified;
    private boolean categoryHeader;
    /**
     * Stays null until first read; getSubcategories then replaces null with an empty list, so
     * callers never receive null.
     */
    private List<CategoryHierarchy> subcategories;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDigitalTitle() {
        return digitalTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDigitalTeaserImage1Url() {
        return digitalTeaserImage1Url;
    }

    public String getParent() {
        return parent;
    }

    public long getCategoryImageLastModified() {
        return categoryImageLastModified;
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

    /**
     * Returns the stored list itself, so adding to it changes this node's children. Java
     * serialization writes the whole subtree below this node.
     */
    public List<CategoryHierarchy> getSubcategories() {
        if (subcategories == null) {
            subcategories = new ArrayList<>();
        }
        return subcategories;
    }
}
