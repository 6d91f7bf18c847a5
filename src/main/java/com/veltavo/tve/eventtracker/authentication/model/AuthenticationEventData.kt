package com.veltavo.tve.eventtracker.authentication.model

import com.veltavo.android.events.payloads.AuthenticationPayload

/**
 * What a screen reports about a sign-in step: the action, the provider signed in with and the
 * message shown, if any.
 */
data class AuthenticationEventData(
    val actionType: AuthenticationPayload.ActionType,
    val message: String? = null,
    val authProviderId: String? = null
)
