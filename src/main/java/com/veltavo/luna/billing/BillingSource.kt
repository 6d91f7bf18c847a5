package com.veltavo.luna.billing

/**
 * Implementations return null when no billing item is available.
 */
interface BillingSource {
    fun getBillingItem(): BillingItem?
}
