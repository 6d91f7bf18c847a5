/*
 * Contract for reporting player, network, API and content-not-found errors, plus sending an
 * already built ErrorEventPayload.
 */
package com.veltavo.tve.eventmanager.componenteventtriggers

import com.veltavo.tve.eventtracker.error.model.ErrorEventPayload

interface ErrorEventListener {
    fun onPlayerError(errorEvent: PlayerErrorEvent)
    fun onNetworkError(errorEvent: NoInternetErrorModel)
    fun onApiError(errorEvent: ApiErrorEvent)
    fun onContentNotFound(errorEvent: NoContentErrorEventModel)
    fun sendErrorPayload(errorEventPayload: ErrorEventPayload)
}
