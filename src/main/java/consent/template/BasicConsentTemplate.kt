/*
 * Value pair of a consent template id and version, compared by both.
 */
package consent.template

data class BasicConsentTemplate (val templateId:String,val version:String)
