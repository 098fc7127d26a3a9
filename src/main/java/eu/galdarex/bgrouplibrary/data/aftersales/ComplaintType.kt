/*
 * Lists three complaint codes and maps each after-sales action type to one of them.
 */
package eu.galdarex.bgrouplibrary.data.aftersales

import app.aftersales.AfterSalesActionType

enum class ComplaintType {

    YRE,

    YREK,

    YREP;

    companion object {

        fun fromAfterSalesType(afterSalesType: AfterSalesActionType): ComplaintType {
            // With no else branch, this compiles only while these cases cover every
            // AfterSalesActionType.
            return when (afterSalesType) {
                AfterSalesActionType.RETOURE -> YRE
                AfterSalesActionType.COMPLAINT -> YREK
                AfterSalesActionType.REPAIR -> YREP
            }
        }

    }

}
