/*
 * Holds the fields of one error event, from the action type and type parts to optional ids, CTAs
 * and flags; ErrorPayloadMapper copies them into an ErrorPayload.
 */
package com.veltavo.tve.eventtracker.error.model

import com.veltavo.android.events.payloads.ContentDetails
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.tve.eventtracker.common.model.EventData

/**
 * Severity defaults to ERROR. Null ids let the mapper fall back to browse info, and immediately,
 * required by EventData, is forwarded by ErrorEventHandler.
 */
data class ErrorEventPayload(
    val actionType: ErrorPayload.ActionType,
    val typePrefix: String,
    val typePostfix: String,
    val code: String,
    val name: String?,
    val display: String?,
    val message: String?,
    val errorActions: List<ErrorPayload.ErrorCTA>? = null,
    val severity: ErrorPayload.Severity = ErrorPayload.Severity.ERROR,
    val contentDetails: ContentDetails? = null,
    val contentId: String? = null,
    val universalId: String? = null,
    override val immediately: Boolean = false,
    // The error was put on screen for the viewer.
    val isErrorDisplayed: Boolean = false
) : EventData
