package com.veltavo.tve.eventmanager.componenteventtriggers

import com.veltavo.android.events.payloads.ErrorPayload

/**
 * A model holding the parameters for each No Internet error event
 * @param name - error name
 * @param message - error message
 * @param errorActions - a list of actions associated with the occurred error
 */
data class NoInternetErrorEventModel(
    val name: String?,
    val message: String,
    val errorActions: List<ErrorPayload.ErrorCTA>,
)
