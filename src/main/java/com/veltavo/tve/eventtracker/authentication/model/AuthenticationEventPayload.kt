package com.veltavo.tve.eventtracker.authentication.model

import com.veltavo.android.events.payloads.AuthenticationPayload
import com.veltavo.tve.eventtracker.common.model.EventData

/**
 * Represents basic data required to create an AuthenticationPayload
 *
 * @property affiliateID
 */
data class AuthenticationEventPayload(
    val actionType: AuthenticationPayload.ActionType,
    val affiliateID: String? = null,
    val screenName: String? = null,
    override val immediately: Boolean = true
) : EventData
