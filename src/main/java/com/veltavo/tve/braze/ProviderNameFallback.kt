package com.veltavo.tve.braze

/**
 * The TV provider name Braze gets when the user has no provider (signed out).
 */
enum class ProviderNameFallback(val value: String) {
    NOT_APPLICABLE("N/A")
}
