package com.veltavo.adtech.kantar.module

/**
 * What went wrong in a Kantar session: the error's message and its stack trace.
 */
data class KantarErrorDetails(
    val message: String,
    val details: String
)
