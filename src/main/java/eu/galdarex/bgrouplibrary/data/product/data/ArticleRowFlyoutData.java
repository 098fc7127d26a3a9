/*
 * Bundles what one article row's flyout shows: image, number, title, related sets, a simple table
 * and the aboCapable and service flags. hasTableRows lets callers test for table content before
 * rendering it.
 */
package eu.galdarex.bgrouplibrary.data.product.data;

import eu.galdarex.bgrouplibrary.data.product.Image;

import util.ListUtils;

import java.io.Serializable;
import java.util.List;

public class ArticleRowFlyoutData implements Serializable {

    /**
     * Both flags are primitives and read false unless set.
     */
    private boolean aboCapable;
    private Image image;
    private ArticleNumberData number;
    private boolean service;
    private String title;
    private List<RelatedSet> relatedSets;
    private SimpleTableData table;

    public Image getImage() {
        return image;
    }

    public ArticleNumberData getNumber() {
        return number;
    }

    public List<RelatedSet> getRelatedSets() {
        return relatedSets;
    }

    public SimpleTableData getTable() {
        return table;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Checks the table for null first, so getRows is never called on null; a table whose rows
     * ListUtils reports empty also gives false.
     */
    public boolean hasTableRows() {
        return getTable() != null && ListUtils.isNotEmpty(getTable().getRows());
    }

    public boolean isAboCapable() {
        return aboCapable;
    }

    public boolean isService() {
        return service;
    }

    public void setAboCapable(boolean aboCapable) {
        this.aboCapable = aboCapable;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setNumber(ArticleNumberData number) {
        this.number = number;
    }

    public void setService(boolean service) {
        this.service = service;
    }

    public void setTable(SimpleTableData table) {
        this.table = table;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
