/*
 * Retrofit interface with one GET that returns the chemical product count for the principal uid
 * placed in the path.
 */
package app.api;

import eu.galdarex.bgrouplibrary.data.chemical.ChemicalProductsCount;

import retrofit2.http.GET;
import retrofit2.http.Path;

import retrofit2.Call;

public interface ChemicalApi {
    @GET("chemicalManagement/{principalUid}/count")
    Call<ChemicalProductsCount> getChemicalProductsCount(@Path("principalUid") String principalUid);
}
