package com.veltavo.player.common.models

/**
 * Types of retries for errors.
 */
enum class ErrorRetryType {
    /**
     * FALLBACK and INTERNAL_RETRY are the only retry kinds ErrorRetryInfo can report.
     */
    FALLBACK,
    INTERNAL_RETRY,
}
