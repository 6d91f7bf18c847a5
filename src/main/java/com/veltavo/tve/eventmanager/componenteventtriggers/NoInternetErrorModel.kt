package com.veltavo.tve.eventmanager.componenteventtriggers

import com.veltavo.android.events.payloads.ErrorPayload

/** A screen could not load for lack of a connection; the actions it offered (retry ...). */
data class NoInternetErrorModel(
    val message: String,
    val name: String? = null,
    val errorActions: List<ErrorPayload.ErrorCTA>? = null
)
