package com.veltavo.luna.billing

/**
 * Implementations return null when no billing item is available.
 */
internal interface BillingSource {
    fun getBillingItem(): BillingItem?
}
