/*
 * Adapts ErrorEventReporter onto ErrorEventListener: plain messages become no-content events and
 * named errors become API error events.
 */
package com.veltavo.tve.eventmanager.screeneventtriggers

import com.veltavo.tve.eventmanager.componenteventtriggers.ApiErrorEvent
import com.veltavo.tve.eventmanager.componenteventtriggers.ErrorEventListener
import com.veltavo.tve.eventmanager.componenteventtriggers.NoContentErrorEventModel

class ComponentErrorTrigger(
    private val errorEventTracker: ErrorEventListener
): ErrorEventReporter {

    /**
     * Every plain error is sent with the fixed code "400", whatever its cause.
     */
    override fun reportError(errorMessage: String) =
        errorEventTracker.onContentNotFound(
            NoContentErrorEventModel(
                code = "400",
                message = errorMessage
            )
        )

    override fun reportNamedError(errorName: String, errorMessage: String) =
        errorEventTracker.onApiError(ApiErrorEvent(name= errorName, message= errorMessage))

}
