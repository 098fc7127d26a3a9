/*
 * Extension helpers over CRM promotion data that count shown and hidden promotions, test for
 * having none, and turn a promotion's end date into a localized validity message. The counters
 * return null rather than zero for null or empty data. The validity text chooses between today,
 * tomorrow, a day count within 30 days, or a formatted date.
 */
package app.cart.checkout

import app.common.MainApplication

import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

import java.util.Calendar
import java.util.concurrent.TimeUnit

import org.joda.time.DateTime
import org.joda.time.LocalDate
import android.support.v4.media.session.ColumnIndexUtils

fun CrmPromotionData?.countShownPromotions() = if (this == null || this.promotions.isEmpty()) {
    null
} else {
    promotions
        .filter { it.shown }.count()
}

fun CrmPromotionData?.countHiddenPromotions() = if (this == null || this.promotions.isEmpty()) {
    null
} else {
    promotions
        .filter { !it.shown }.count()
}

/**
 * Today and tomorrow are compared as local calendar dates, while the 30-day check uses exact
 * milliseconds from now.
 */
fun CrmPromotionData.CrmPromotionWsDTO?.getValidityText(): String? = if (this == null) null else
    if (DateTime(endDate.value).toLocalDate() == LocalDate()) {
        LocalizationManager.localize("offer_valid_until_today").toString()
    } else {
        if (DateTime(endDate.value).toLocalDate() == LocalDate().plusDays(1)) {
            LocalizationManager.localize("offer_valid_until_tomorrow").toString()
        } else {
            val millis = Calendar.getInstance().timeInMillis
            val millisPlus30days = DateTime(millis + TimeUnit.DAYS.toMillis(30))
            val endDateTime = DateTime(endDate.value)
            // Example: an end date 9.5 days ahead is before now plus 30 days, and DAYS.convert
            // truncates, so the message shows 9.
            if (millisPlus30days.millis > endDateTime.millis) {
                LocalizationManager.localizeWithArgs(
                    "offer_valid_for_days", TimeUnit.DAYS.convert(
                        this.endDate.value - Calendar.getInstance().timeInMillis,
                        TimeUnit.MILLISECONDS
                    ).toInt().toString()
                ).toString()
            } else {
                LocalizationManager.localizeWithArgs(
                    "offer_valid_until_date",
                    ColumnIndexUtils.formatDate(
                        MainApplication.appInstance,
                        this@getValidityText.endDate.value
                    )
                ).toString()
            }
        }
    }

/**
 * A count of -1 is treated the same as 0 or a null receiver.
 */
fun CrmPromotionData?.hasNoPromotions() = this == null || this.count == 0 || this.count == -1
