package eu.galdarex.bgrouplibrary.data.ssp

/**
 * Kontaktdaten eines Ansprechpartners
 * @property[id] Lokaler Identifizierer
 * @property[srepID] ID Ansprechpartner
 * @property[companyCode] Firmencode
 * @property[targetGroup] Zielgruppe
 * @property[channel] Kanal
 * @property[leadingTargetGroup] Leitende Zielgruppe
 * @property[department] Abteilung
 * @property[firstname] Vorname
 * @property[lastname] Nachname
 * @property[mail] E-Mail
 * @property[mobileNumber] Telefonnummer
 * @property[imageId] Bildidentifizierer
 */
data class SalesRepContactData(
    val id: String,
    val srepID : String,
    val companyCode : String,
    val targetGroup : String,
    val channel :String,
    val leadingTargetGroup : String,
    val department : String,
    val firstname : String,
    val lastname : String,
    val mail : String,
    val mobileNumber : String,
    val imageId : String
)
