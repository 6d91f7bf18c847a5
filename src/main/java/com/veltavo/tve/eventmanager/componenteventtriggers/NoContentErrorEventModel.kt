package com.veltavo.tve.eventmanager.componenteventtriggers

import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.tve.ui.components.utils.ErrorCategory

/**
 * A model holding the parameters for each No Content error event
 * @param actionType - type of action associated with the occurred error
 * @param code - error code
 * @param message - error message
 * @param typePrefix - category prefix of the error type
 */
data class NoContentErrorEventModel(
    val actionType: ErrorPayload.ActionType = ErrorPayload.ActionType.USER_FACING,
    val code: String = "",
    val message: String,
    val typePrefix: ErrorCategory = ErrorCategory.GENERAL,
)
