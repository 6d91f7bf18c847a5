package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `pricePlan` resource.
 */
@Type("pricePlan")
class SPricePlan {
    @Id
    var id: String? = null

    var title: String? = null

    var secondaryTitle: String? = null

    var description: List<SBodyRichText>? = null

    var currency: String? = null

    /** The price in the currency's smallest units; [currencyDecimalPoints] places are decimals. */
    var price: Int? = null

    var currencyDecimalPoints: Int? = null

    var inAppStoreId: String? = null

    var period: Period? = null

    enum class Period {
        DAY,
        WEEK,
        MONTH,
        YEAR,
        INFINITY,
    }
}
