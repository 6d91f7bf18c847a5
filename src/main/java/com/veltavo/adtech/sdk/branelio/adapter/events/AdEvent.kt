/*
 * Events the adapter publishes: data-free lifecycle markers, clicks carrying the raised message,
 * and errors with a message and a nullable type.
 */
package com.veltavo.adtech.sdk.branelio.adapter.events

sealed class AdEvent {
    data object AdCompleted : AdEvent()
    data object AdMicrositeClosed : AdEvent()
    data object AdMicrositeOpened : AdEvent()
    data object AdSelectorOpened : AdEvent()
    data class Click(val conversion: String) : AdEvent()
    data class Error(val message: String, val errorType: AdapterErrorType?) : AdEvent()
}
