/*
 * Callbacks an error screen sends for back, retry and cast error retry.
 */
package com.veltavo.errors

interface ErrorHandler {
    fun onBackClicked()
    fun onCastErrorRetry()
    fun onRetry()
}
