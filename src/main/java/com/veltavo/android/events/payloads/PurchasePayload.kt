/*
 * Describes a purchase-funnel event, from product impression through receipt, failure or
 * cancellation. A subscription Product and a pay-per-view PPVProduct can each be attached, and
 * nothing stops both from being set at once. Several read-only accessors expose stored fields
 * under other names: paymentType reads purchaseMethod, and a Product's value, itemName and
 * productType read its price, plan and period. The event type is always PURCHASE.
 */
package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.android.events.payloads.enums.EventType
import com.google.gson.annotations.SerializedName

class PurchasePayload(
    action: ActionType,
    product: Product? = null,
    private var screenName: String,
    private var screenURI: String,
    private var ppvProduct: PPVProduct? = null
) : DiscoveryPayload() {

    var action: ActionType = action
        private set
    var product: Product? = product
        private set

    enum class ActionType {
        @SerializedName("productImpression")
        PRODUCT_IMPRESSION,

        @SerializedName("productSelect")
        PRODUCT_SELECT,

        @SerializedName("purchaseInitiate")
        PURCHASE_INITIATE,

        @SerializedName("purchaseReceipt")
        PURCHASE_RECEIPT,

        @SerializedName("purchaseFailure")
        PURCHASE_FAILURE,

        @SerializedName("purchaseCancel")
        PURCHASE_CANCEL,

        @SerializedName("purchaseRestore")
        PURCHASE_RESTORE,

        @SerializedName("purchaseAbandon")
        PURCHASE_ABANDON,

        /**
         * Gson writes this constant as cancelExistingSub, not as a name derived from
         * PURCHASE_CANCEL_EXISTING.
         */
        @SerializedName("cancelExistingSub")
        PURCHASE_CANCEL_EXISTING,

        @SerializedName("subscriptionTransition")
        SUBSCRIPTION_TRANSITION,
    }

    /**
     * All fields are optional and fixed at construction, except productId, which is set afterwards
     * through setProductId.
     */
    class Product(
        val provider: String? = null,
        private val plan: String? = null,
        private val period: String? = null,
        private val price: String? = null,
        val currency: String? = null,
        private val pricePlanId: String? = null,
    ) {
        var productId: String? = null
            private set

        val value: String?
            get() = price

        val itemName: String?
            get() = plan

        fun setProductId(productId: String): Product {
            this.productId = productId
            return this
        }

        val productType: String?
            get() = period

        /**
         * Older five-argument form, which forwards an empty string as pricePlanId instead of null.
         */
        @Deprecated("use pricePlanId constructor")
        constructor(provider: String, plan: String, period: String, price: String, currency: String) :
            this(provider, plan, period, price, currency, "")
    }

     /**
      * Every field is required and non-null, and price and expiryDate are kept as plain strings
      * without being parsed.
      */
     class PPVProduct(
         val offerId: String,
         val contentId: String,
         val title: String,
         val price: String,
         val currency: String,
         val expiryDate: String,
         val provider: String,
     ) {
     }

    /**
     * Can be read only through paymentType.
     */
    private var purchaseMethod: String? = null
    var redemptionCode: String? = null
        private set
    private var source: String? = null

     val paymentType: String?
        get() = purchaseMethod

    override val type: EventType
        get() = EventType.PURCHASE

    /**
     * Needed because ppvProduct is a private constructor property with no public getter of its
     * own.
     */
    fun getPPVProduct(): PPVProduct? = ppvProduct

    fun setAction(type: ActionType): PurchasePayload {
        action = type
        return this
    }

    /**
     * Passing null removes a previously attached PPV product; setProduct clears product the same
     * way.
     */
    fun setPPVProduct(ppvProduct: PPVProduct?): PurchasePayload {
        this.ppvProduct = ppvProduct
        return this
    }

    fun setProduct(product: Product?): PurchasePayload {
        this.product = product
        return this
    }

    fun setPurchaseMethod(purchaseMethod: String): PurchasePayload {
        this.purchaseMethod = purchaseMethod
        return this
    }

    fun setRedemptionCode(redemptionCode: String): PurchasePayload {
        this.redemptionCode = redemptionCode
        return this
    }

    fun setScreenName(screenName: String): PurchasePayload {
        this.screenName = screenName
        return this
    }

    fun setScreenURI(screenURI: String): PurchasePayload {
        this.screenURI = screenURI
        return this
    }

    fun setSource(source: String): PurchasePayload {
        this.source = source
        return this
    }
}
