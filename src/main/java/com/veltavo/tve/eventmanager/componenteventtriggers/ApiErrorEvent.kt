package com.veltavo.tve.eventmanager.componenteventtriggers

/** A failed API call a screen reported by name, with its message. */
data class ApiErrorEvent(
    val name: String,
    val message: String,
    val code: String = ""
)
