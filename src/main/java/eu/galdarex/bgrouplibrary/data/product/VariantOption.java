/*
 * Models one selectable variant of a product, with its code, plain code, materials, URL, service
 * flag and an optional point of service. Equality and hashing depend on code alone, so two options
 * with the same code but different URLs or materials count as one option in sets and map keys.
 */
package eu.galdarex.bgrouplibrary.data.product;

import eu.galdarex.bgrouplibrary.data.store.PointOfService;

import java.io.Serializable;
import java.util.List;

public class VariantOption implements Serializable {

    private String code;
    private List<MaterialVariantOption> materials;
    private String plainCode;
    private PointOfService pointOfService;
    private boolean service;
    private String url;

    /**
     * Requires an exact class match, so a subclass instance never equals a plain VariantOption
     * even when the codes match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // Two options whose codes are both null are equal; a null code never equals a non-null
        // one.
        return code != null ? code.equals(((VariantOption) o).code) : ((VariantOption) o).code == null;
    }

    public String getCode() {
        return code;
    }

    public List<MaterialVariantOption> getMaterials() {
        return materials;
    }

    public String getPlainCode() {
        return plainCode;
    }

    public PointOfService getPointOfService() {
        return pointOfService;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Hashes code only, matching equals; a null code hashes to 0.
        return code != null ? code.hashCode() : 0;
    }

    public boolean isService() {
        return service;
    }

    /**
     * Changing code on an option already stored in a HashSet or used as a map key changes its
     * hash, so later lookups would miss it.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setMaterials(List<MaterialVariantOption> materials) {
        this.materials = materials;
    }

    public void setPlainCode(String plainCode) {
        this.plainCode = plainCode;
    }

    public void setPointOfService(PointOfService pointOfService) {
        this.pointOfService = pointOfService;
    }

    public void setService(boolean service) {
        this.service = service;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
