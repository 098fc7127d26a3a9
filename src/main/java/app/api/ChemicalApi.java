package app.api;

import eu.galdarex.bgrouplibrary.data.chemical.ChemicalProductsCount;

import httpapi.GET;
import httpapi.Tag;

import httpcall.ApiCall;

public interface ChemicalApi {
    /**
     * principalUid fills the path without encoded = true, unlike the email paths.
     */
    @GET("chemicalManagement/{principalUid}/count")
    ApiCall<ChemicalProductsCount> getChemicalProductsCount(@Tag("principalUid") String str);
}
