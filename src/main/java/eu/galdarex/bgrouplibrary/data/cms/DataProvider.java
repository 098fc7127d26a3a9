/*
 * A provider exposes one operation, loadData, which returns nothing.
 */
package eu.galdarex.bgrouplibrary.data.cms;

public interface DataProvider {
    void loadData();

}
