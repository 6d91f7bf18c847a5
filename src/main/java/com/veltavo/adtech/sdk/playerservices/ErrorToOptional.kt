/*
 * Wraps an error event in an Optional, which matches the optional-error parameter that
 * ErrorToExited takes.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.adtech.common.Optional
import com.veltavo.adtech.common.toOptional
import com.veltavo.player.common.events.PlayerEvent.ErrorEvent

internal object ErrorToOptional : (ErrorEvent) -> Optional<ErrorEvent> {
    override fun invoke(it: ErrorEvent) = it.toOptional()
}
