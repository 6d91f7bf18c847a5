/*
 * Translates each kind of error model into an ErrorEventPayload and forwards it to
 * EventTracker.trackError through sendErrorPayload. Every payload uses the fullscreen layout, and
 * its type is split into a prefix category and a postfix subcategory. Player, network and API
 * errors are always marked user facing, while content-not-found errors carry their own action type
 * and prefix.
 */
package com.veltavo.tve.eventmanager.componenteventtriggers

import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.error.model.ErrorEventPayload
import com.veltavo.tve.ui.components.utils.ErrorCategory2
import com.veltavo.tve.ui.components.utils.ErrorCategory3
import com.veltavo.tve.ui.components.utils.ErrorLayout

class ErrorEventTrigger(
    private val eventManager: EventTracker
) : ErrorEventListener {

    /**
     * The prefix is the player category and the postfix comes from the event's own category; code,
     * name and message pass through unchanged.
     */
    override fun onPlayerError(errorEvent: PlayerErrorEvent) {
        val errorEventPayload = ErrorEventPayload(
            actionType = ErrorPayload.ActionType.USER_FACING,
            typePrefix = ErrorCategory3.PLAYER.value,
            typePostfix = errorEvent.category.value,
            code = errorEvent.code,
            name = errorEvent.name,
            message = errorEvent.message,
            display = ErrorLayout.FULLSCREEN.value
        )

        sendErrorPayload(errorEventPayload)
    }

    /**
     * Uses a fixed code and falls back to a generic name when the event has none; it is the only
     * handler that passes the event's errorActions along.
     */
    override fun onNetworkError(errorEvent: NoInternetErrorModel) {
        val errorEventPayload = ErrorEventPayload(
            actionType = ErrorPayload.ActionType.USER_FACING,
            typePrefix = ErrorCategory3.GENERAL.value,
            typePostfix = ErrorCategory2.NETWORKCONNECTION.value,
            code = "400",
            name = errorEvent.name ?: "Internet connection error",
            message = errorEvent.message,
            display = ErrorLayout.FULLSCREEN.value,
            errorActions = errorEvent.errorActions
        )

        sendErrorPayload(errorEventPayload)
    }

    /**
     * Only the API error subcategory is fixed here; code, name and message all come from the
     * event.
     */
    override fun onApiError(errorEvent: ApiErrorEvent) {
        val errorEventPayload = ErrorEventPayload(
            actionType = ErrorPayload.ActionType.USER_FACING,
            typePrefix = ErrorCategory3.GENERAL.value,
            typePostfix = ErrorCategory2.APIERROR.value,
            code = errorEvent.code,
            name = errorEvent.name,
            message = errorEvent.message,
            display = ErrorLayout.FULLSCREEN.value
        )

        sendErrorPayload(errorEventPayload)
    }

    /**
     * The name is fixed and the postfix is always the API error subcategory, while the action type
     * and prefix are taken from the event.
     */
    override fun onContentNotFound(errorEvent: NoContentErrorEventModel) {
        val errorPayload = ErrorEventPayload(
            actionType = errorEvent.actionType,
            typePrefix = errorEvent.typePrefix.value,
            typePostfix = ErrorCategory2.APIERROR.value,
            code = errorEvent.code,
            name = "content not found",
            message = errorEvent.message,
            display = ErrorLayout.FULLSCREEN.value
        )

        sendErrorPayload(errorPayload)
    }

    /**
     * Single exit point shared by all four handlers; callers may also send a payload they built
     * themselves.
     */
    override fun sendErrorPayload(errorEventPayload: ErrorEventPayload) {
        eventManager.trackError(errorEventPayload)
    }
}
