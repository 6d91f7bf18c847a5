/*
 * Declares an interface whose implementers expose a single BillingItem through billingItem.
 */
package com.veltavo.luna.billing

interface BillingSource {
    val billingItem: BillingItem
}
