/*
 * A predicate that keeps only error events whose isHandled flag is false.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.PlayerEvent.ErrorEvent

internal object UnhandledErrorFilter : (ErrorEvent) -> Boolean {
    override fun invoke(it: ErrorEvent) = !it.isHandled
}
