/*
 * Converts client-side models (the S-prefixed types) into the app's domain and data models, such
 * as products, price plans, subscriptions, payment methods, partner attributes, territory options,
 * restriction levels and view types. Each mapper is a function-valued property, and they compose:
 * subscriptionMapper calls paymentMethodMapper, pricePlanMapper and productMapper, and
 * productMapper maps every price plan and renders the product body twice, once as HTML and once as
 * plain text. Missing text fields mostly become empty strings and missing enums fall back to a
 * default. The only shared state is the constant pauseStatusMap.
 */
package com.veltavo.luna.data.models.mappers

import android.text.SpannableStringBuilder
import com.veltavo.common.isNotNull
import com.veltavo.luna.data.models.ContentRestrictionLevel
import com.veltavo.luna.data.models.PartnerAttribute
import com.veltavo.luna.data.models.ViewType
import com.veltavo.luna.domain.models.PaymentMethod
import com.veltavo.luna.domain.models.PricePlan
import com.veltavo.luna.domain.models.Product2 as Product
import com.veltavo.luna.domain.models.SubscriptionPackage
import com.veltavo.luna.domain.models.SubscriptionResult
import com.veltavo.luna.domain.models.TerritoryOption
import com.veltavo.luna.utils.isLastElement
import com.veltavo.sonicclient.model.SBodyRichText
import com.veltavo.sonicclient.model.SContentRestrictionLevel
import com.veltavo.sonicclient.model.SPackage
import com.veltavo.sonicclient.model.SPartnerAttributes
import com.veltavo.sonicclient.model.SPaymentMethod
import com.veltavo.sonicclient.model.SPickerItem
import com.veltavo.sonicclient.model.SPricePlan
import com.veltavo.sonicclient.model.SProduct
import com.veltavo.sonicclient.model.SSubscription
import com.veltavo.sonicclient.model.SUserEntitlementsSummary
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Joins the blocks of every rich-text entry into one string with a newline between blocks,
 * skipping entries with no content or blocks. The trailing newline is dropped, so blocks "A" and
 * "B" give "A\nB", and empty input gives "".
 */
private val richTextBlocksMapper = { description: List<SBodyRichText> ->
    description.mapNotNull {
        it
            .richTextContent
            ?.blocks
    }.flatMap { it.asList() }
        .fold(StringBuffer()) { sb, text -> sb.append(text.text).append('\n') }
        .toString()
        .dropLast(1)
}

/**
 * Concatenates the non-null HTML fragments, putting "<br />" between them; SpannableStringBuilder
 * is used only to build a plain String.
 */
internal val richTextHtmlMapper = { items: List<SBodyRichText> ->
    SpannableStringBuilder()
        .apply {
            items
                .filter { it.richTextHtml.isNotNull() }
                .forEach {
                    append(it.richTextHtml)
                    // The last-element check is made against the unfiltered items list, not
                    // against the filtered fragments.
                    if (!items.isLastElement(it))
                        append("<br />")
                }
        }
        .toString()
}

/**
 * The products come from the caller and are not read from sPackage.
 */
internal val packageMapper = { sPackage: SPackage, products: List<Product> ->
    SubscriptionPackage(
        id = sPackage.id.orEmpty(),
        name = sPackage.name.orEmpty(),
        products = products
    )
}

/**
 * Formats with the default locale's currency pattern, using the given currency's symbol; for
 * example, 9.99 with USD in a US locale gives "$9.99".
 */
private fun formatCurrency(priceCurrency: Currency, price: Double): String {
    val formatter = NumberFormat.getCurrencyInstance()
    formatter.currency = priceCurrency
    return formatter.format(price)
}

// Converts an amount in minor units into its decimal value
private fun shiftDecimal(units: Int, decimalPlaces: Int) =
    BigDecimal(units).movePointLeft(decimalPlaces).toDouble()

/**
 * A non-empty code goes straight to Currency.getInstance, which throws IllegalArgumentException
 * for an unknown code, and that exception is not caught here. An empty code falls back to the
 * default locale's currency, or to null if that locale has none.
 */
private fun currencyFromCode(code: String): Currency? {
    return if (code.isNotEmpty()) {
        Currency.getInstance(code)
    } else {
        try {
            Currency.getInstance(Locale.getDefault())
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}


/**
 * INFINITY, null and any unlisted value all map to DailyPeriod.
 */
internal val periodMapper = { period: SPricePlan.Period? ->
    when (period) {
        SPricePlan.Period.WEEK -> PricePlan.Period.WeeklyPeriod
        SPricePlan.Period.MONTH -> PricePlan.Period.MonthlyPeriod
        SPricePlan.Period.YEAR -> PricePlan.Period.YearlyPeriod
        SPricePlan.Period.INFINITY -> PricePlan.Period.DailyPeriod
        else -> PricePlan.Period.DailyPeriod
    }
}

/**
 * The price arrives in minor units, so price 999 with 2 decimal points becomes 9.99. A missing
 * price gives 0.0, and a missing currency code falls back to the locale's currency. formattedPrice
 * is empty when no currency could be resolved.
 */
internal val pricePlanMapper = { sPricePlan: SPricePlan ->
    val currencyOfPlan = currencyFromCode(sPricePlan.currency.orEmpty())

    val priceOfPlan: Double = shiftDecimal(
        units = sPricePlan.price ?: 0,
        decimalPlaces = sPricePlan.currencyDecimalPoints ?: 0
    )

    PricePlan(
        id = sPricePlan.id.orEmpty(),
        amount = priceOfPlan,
        currency = currencyOfPlan,
        storeId = sPricePlan.inAppStoreId.orEmpty(),
        description = richTextHtmlMapper(sPricePlan.description.orEmpty()),
        period = periodMapper(sPricePlan.period),
        formattedPrice = currencyOfPlan?.let { formatCurrency(it, priceOfPlan) }.orEmpty(),
        title = sPricePlan.title.orEmpty(),
        secondaryTitle = sPricePlan.secondaryTitle.orEmpty()
    )
}

internal val paymentMethodMapper: (SPaymentMethod) -> PaymentMethod = { sPaymentMethod ->
    PaymentMethod(
        provider = sPaymentMethod.provider,
        paymentType = sPaymentMethod.paymentType,
        status = sPaymentMethod.status
    )
}

/**
 * Keeps list order; name is stored as description and displayPriority as priority.
 */
internal val partnerAttributesMapper: (List<SPartnerAttributes>) -> List<PartnerAttribute> = { sPartnerAttributes ->
    sPartnerAttributes.map {
        PartnerAttribute(
            attributeId = it.id,
            description = it.name,
            logoUrl = it.logoUrl,
            transparentLogoUrl = it.transparentLogoUrl,
            helpUrl = it.helpUrl,
            homeUrl = it.homeUrl,
            priority = it.displayPriority
        )
    }
}

/**
 * Builds the status lookup on every call, because only the PAUSED entry depends on the arguments.
 * A missing pause code becomes Other.
 */
private val pauseReasonMapper = { pauseReason: String?, pauseCode: SubscriptionResult.PauseCode? ->
    mapOf(
        "ACTIVE" to SubscriptionResult.SubscriptionStatus.Active,
        "CREATED" to SubscriptionResult.SubscriptionStatus.Expired,
        "FAILED" to SubscriptionResult.SubscriptionStatus.Pending,
        "CANCELED" to SubscriptionResult.SubscriptionStatus.Cancelled,
        "TERMINATED" to SubscriptionResult.SubscriptionStatus.Inactive,
        "PAUSED" to SubscriptionResult.SubscriptionStatus.Paused(
            reason = pauseReason.orEmpty(),
            code = pauseCode ?: SubscriptionResult.PauseCode.Other
        )
    )
}

/**
 * A pause code not in this map looks up as null, which pauseReasonMapper then turns into Other.
 */
private val pauseStatusMap = mapOf(
    "GOOGLE_PAUSED" to SubscriptionResult.PauseCode.UserRequested,
    "GOOGLE_ON_HOLD" to SubscriptionResult.PauseCode.PaymentFailed,
    "UNKNOWN" to SubscriptionResult.PauseCode.Other
)

/**
 * descriptionPlain is empty when the body is null. Because every plan goes through
 * pricePlanMapper, an unknown currency code in any plan makes this mapper throw.
 */
internal val productMapper = { sProduct: SProduct ->
    Product(
        id = sProduct.id.orEmpty(),
        alias = sProduct.alias.orEmpty(),
        name = sProduct.name.orEmpty(),
        pricePlans = sProduct.pricePlans.orEmpty().map { pricePlanMapper(it) },
        description = richTextHtmlMapper(sProduct.body.orEmpty()),
        descriptionPlain = sProduct.body?.let { richTextBlocksMapper(it) }.orEmpty()

    )
}

/**
 * For example, status "PAUSED" with pause code "GOOGLE_ON_HOLD" yields Paused with code
 * PaymentFailed. A missing or unlisted status yields Pending. A null payment method, price plan or
 * product stays null.
 */
internal val subscriptionMapper = { sSubscription: SSubscription ->
    SubscriptionResult(
        status = pauseReasonMapper(
            sSubscription.pauseReason,
            pauseStatusMap[sSubscription.pauseCode.orEmpty()]
        )[sSubscription.status.orEmpty()]
            ?: SubscriptionResult.SubscriptionStatus.Pending,
        cancellationDate = sSubscription.cancelationDate,
        endDate = sSubscription.endDate,
        nextRenewalDate = sSubscription.nextRenewalDate,
        startDate = sSubscription.startDate,
        paymentMethod = sSubscription.paymentMethod?.let {
            paymentMethodMapper(it)
        },
        pricePlan = sSubscription.pricePlan
            ?.let { pricePlanMapper(it) },
        product = sSubscription.product?.let { productMapper(it) }
    )
}

/**
 * Order matters here: a summary with both active and expired capabilities gives ViewTypeOne.
 */
internal val entitlementsSummaryMapper = { it: SUserEntitlementsSummary ->
    when {
        it.hasActiveAcquiredCapabilities -> ViewType.ViewTypeOne
        it.hasExpiredAcquiredCapabilities -> ViewType.ViewTypeTwo
        else -> ViewType.ViewTypeThree
    }
}

/**
 * Missing fields become empty strings.
 */
internal val pickerItemMapper = { sPickerItem: SPickerItem ->
    TerritoryOption(
        baseApiUrl = sPickerItem.baseApiUrl.orEmpty(),
        mainTerritoryCode = sPickerItem.mainTerritoryCode.orEmpty(),
        realm = sPickerItem.realm.orEmpty()
    )
}

/**
 * A null level gives name "" and a null description; the description is passed on as nullable.
 */
val restrictionLevelMapper = { level: SContentRestrictionLevel? ->
    ContentRestrictionLevel(
        name = level?.name.orEmpty(),
        description = level?.description
    )
}
