/*
 * Forwards each player error event's exception to the error reporter, attaching the current user
 * id from the feature manager under "UserId".
 */
package com.veltavo.tve.data.reporting

import com.veltavo.luna.features.FeatureManager
import com.veltavo.player.common.events.PlayerEvent

class ErrorEventReporter(
    private val errorReporter: ErrorReporter,
    private val userFeature: FeatureManager
) {

    fun reportError(errorEvent: PlayerEvent.ErrorEvent) {
        errorReporter.recordException(
            errorEvent.exception,
            mapOf("UserId" to userFeature.getUserId())
        )
    }
    companion object
}
