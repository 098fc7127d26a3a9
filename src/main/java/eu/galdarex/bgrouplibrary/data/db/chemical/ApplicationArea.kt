/*
 * Wraps one application name, which may be null.
 */
package eu.galdarex.bgrouplibrary.data.db.chemical

data class ApplicationArea (var application: String?)
