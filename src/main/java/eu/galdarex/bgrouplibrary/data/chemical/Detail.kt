/*
 * Holds one chemical product's detail record as Gson reads it from JSON. The record covers
 * identity, packaging, links, safety data, first-aid texts, hazard and precautionary texts and
 * codes, pictograms, documents and videos. Each list appears twice, once plain and once with a B
 * suffix, and each copy is bound to its own JSON key. Nested records go into DetailDocument and
 * CMVideoDatas.
 */
package eu.galdarex.bgrouplibrary.data.chemical

import com.google.gson.annotations.SerializedName

data class Detail(
    @SerializedName("productImage")
    val productImage: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("brand")
    val brand: String?,
    @SerializedName("articleNumber")
    val articleNumber: String?,
    @SerializedName("packagingUnit")
    val packagingUnit: Int?,
    @SerializedName("applicationAreas")
    val applicationAreas: List<String>?,
    @SerializedName("linkToShopPDS")
    val linkToShopPDS: String?,
    @SerializedName("container")
    val container: String?,
    @SerializedName("content")
    val content: String?,
    @SerializedName("flashPoint")
    val flashPoint: String?,
    @SerializedName("waterHazardClass")
    val waterHazardClass: String?,
    @SerializedName("storageClass")
    val storageClass: String?,
    @SerializedName("firstAidMeasuresInhale")
    val firstAidMeasuresInhale: String?,
    @SerializedName("firstAidMeasuresSkin")
    val firstAidMeasuresSkin: String?,
    @SerializedName("firstAidMeasuresEye")
    val firstAidMeasuresEye: String?,
    @SerializedName("firstAidMeasuresChoke")
    val firstAidMeasuresChoke: String?,
    @SerializedName("availableDocuments")
    val availableDocuments: List<DetailDocument>?,
    @SerializedName("pictogramms")
    val pictogramms: List<String>?,
    @SerializedName("pictogramsB")
    val pictogramsB: List<String>?,
    @SerializedName("euhTexts")
    val euhTexts: List<String>?,
    @SerializedName("euhTextsB")
    val euhTextsB: List<String>?,
    @SerializedName("euhCodes")
    val euhCodes: List<String>?,
    @SerializedName("euhCodesB")
    val euhCodesB: List<String>?,
    @SerializedName("htexts")
    val htexts: List<String>?,
    @SerializedName("htextsB")
    val htextsB: List<String>?,
    @SerializedName("hcodes")
    val hcodes: List<String>?,
    @SerializedName("hcodesB")
    val hcodesB: List<String>?,
    @SerializedName("ptexts")
    val ptexts: List<String>?,
    @SerializedName("ptextsB")
    val ptextsB: List<String>?,
    @SerializedName("pcodes")
    val pcodes: List<String>?,
    @SerializedName("pcodesB")
    val pcodesB: List<String>?,
    @SerializedName("productPDFDownloadLink")
    val productPDFDownloadLink: String?,
    @SerializedName("riskIndicator")
    val riskIndicator: String?,
    @SerializedName("cmVideos")
    val cmVideos: CMVideoDatas?
)
