package com.veltavo.adtech.core.models

/**
 * An error the player reported, as the coordinator passes it on.
 */
data class PlayerError(
    val category: ErrorCategory,
    val info: String,
    val errorCode: Int,
    val throwable: Throwable?,
) {
    enum class ErrorCategory { GENERIC }
}
