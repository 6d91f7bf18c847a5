/*
 * Translates a player seek initiator one-to-one into the ad-tech initiator; with no else branch,
 * every SeekInitiator constant needs a case.
 */
package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.core.models.Initiator
import com.veltavo.player.common.core.SeekInitiator

internal fun SeekInitiator.toInitiator(): Initiator {
    return when (this) {
        SeekInitiator.APP -> Initiator.APP
        SeekInitiator.PLAYER -> Initiator.PLAYER
        SeekInitiator.PLUGIN -> Initiator.PLUGIN
        SeekInitiator.USER -> Initiator.USER
    }
}
