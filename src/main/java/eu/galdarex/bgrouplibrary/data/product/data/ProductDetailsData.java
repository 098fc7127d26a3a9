/*
 * Carries the detail content of a product page on top of the code, plain code and aboCapable flag
 * inherited from AbstractProductData. Most sections are lists of strings, such as advantages,
 * advices, application areas, delivery scope and technical data. Free text and the technical data
 * template are lists of SimpleTableData tables, and main characteristics are
 * MainProductCharacteristic entries. Each field is a plain reference that is set and returned as
 * it is, so a getter returns null for any section the source left out and callers must check
 * before iterating.
 */
package eu.galdarex.bgrouplibrary.data.product.data;

import java.io.Serializable;
import java.util.List;

public class ProductDetailsData extends AbstractProductData implements Serializable {

    private List<String> advantages;
    private List<String> advices;
    private List<String> applicationAreas;
    /**
     * breaker and categoryDescription are single strings, not lists like most other sections.
     */
    private String breaker;
    private String categoryDescription;
    private List<String> characteristics;
    private List<String> deliveryScope;
    private List<String> digitalDescription;
    /**
     * Free-text sections come as tables, the same SimpleTableData shape that ArticleRowFlyoutData
     * uses for its table.
     */
    private List<SimpleTableData> freeText;
    private List<MainProductCharacteristic> mainCharacteristics;
    private List<String> mainUsers;
    private List<String> manufacturerAdvices;
    /**
     * A single string that points to a product document, not a list.
     */
    private String productPdf;
    private List<String> technicalAttributes;
    private List<String> technicalData;
    /**
     * Table-shaped counterpart to technicalData, which holds plain strings.
     */
    private List<SimpleTableData> technicalDataTemplate;

    public List<String> getAdvantages() {
        return advantages;
    }
    public List<String> getAdvices() {
        return advices;
    }

    public List<String> getApplicationAreas() {
        return applicationAreas;
    }

    public String getBreaker() {
        return breaker;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public List<String> getCharacteristics() {
        return characteristics;
    }

    public List<String> getDeliveryScope() {
        return deliveryScope;
    }

    public List<String> getDigitalDescription() {
        return digitalDescription;
    }

    public List<SimpleTableData> getFreeText() {
        return freeText;
    }

    public List<MainProductCharacteristic> getMainCharacteristics() {
        return mainCharacteristics;
    }

    public List<String> getMainUsers() {
        return mainUsers;
    }

    public List<String> getManufacturerAdvices() {
        return manufacturerAdvices;
    }

    public String getProductPdf() {
        return productPdf;
    }

    public List<String> getTechnicalAttributes() {
        return technicalAttributes;
    }

    public List<String> getTechnicalData() {
        return technicalData;
    }

    public List<SimpleTableData> getTechnicalDataTemplate() {
        return technicalDataTemplate;
    }

    /**
     * Setters store the given list itself, so later changes to that list show through the matching
     * getter.
     */
    public void setAdvantages(List<String> advantages) {
        this.advantages = advantages;
    }
    public void setAdvices(List<String> advices) {
        this.advices = advices;
    }

    public void setApplicationAreas(List<String> applicationAreas) {
        this.applicationAreas = applicationAreas;
    }

    public void setBreaker(String breaker) {
        this.breaker = breaker;
    }

    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    public void setCharacteristics(List<String> characteristics) {
        this.characteristics = characteristics;
    }

    public void setDeliveryScope(List<String> deliveryScope) {
        this.deliveryScope = deliveryScope;
    }

    public void setDigitalDescription(List<String> digitalDescription) {
        this.digitalDescription = digitalDescription;
    }

    public void setFreeText(List<SimpleTableData> freeText) {
        this.freeText = freeText;
    }

    public void setMainUsers(List<String> mainUsers) {
        this.mainUsers = mainUsers;
    }

    public void setManufacturerAdvices(List<String> manufacturerAdvices) {
        this.manufacturerAdvices = manufacturerAdvices;
    }

    public void setProductPdf(String productPdf) {
        this.productPdf = productPdf;
    }


    public void setTechnicalAttributes(List<String> technicalAttributes) {
        this.technicalAttributes = technicalAttributes;
    }

    public void setTechnicalData(List<String> technicalData) {
        this.technicalData = technicalData;
    }

    public void setTechnicalDataTemplate(List<SimpleTableData> technicalDataTemplate) {
        this.technicalDataTemplate = technicalDataTemplate;
    }
}
