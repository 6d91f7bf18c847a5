package com.veltavo.tve.data.model

/**
 * A failure as the error screens and error events report it: the HTTP status (or an app code),
 * the text shown, and the error category.
 */
data class ErrorStatusModel(
    val statusCode: Int,
    val description: String,
    val category: String
)
