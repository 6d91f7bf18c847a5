/*
 * Serializable price plan pairing an amount and currency with preformatted text; storeId is the
 * only field that can change after creation, and the billing period is a closed set of
 * serializable singletons.
 */
package com.veltavo.luna.domain.models

import java.io.Serializable
import java.util.Currency

data class PricePlan(
    val id                : String,
    val amount            : Double,
    val currency          : Currency?,
    var storeId           : String,
    val description       : String,
    val period            : Period,

    val formattedPrice    : String,
    val title             : String,
    val secondaryTitle    : String,
) : Serializable {

    sealed class Period : Serializable {
        object DailyPeriod : Period()
        object WeeklyPeriod : Period()
        object MonthlyPeriod : Period()
        object YearlyPeriod : Period()
    }
}
