/*
 * Suspending sender of a tracking event that returns Acknowledged or Rejected; both carry
 * responseCode, so callers can read it without matching the subtype.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

import com.veltavo.adtech.ticketstub.domain.TrackingEvent

interface TicketStubAcknowledger {

    suspend fun submitAcknowledgement(event: TrackingEvent): AcknowledgementResult

    sealed class AcknowledgementResult {
        abstract val responseCode: Int

        data class Acknowledged(override val responseCode: Int): AcknowledgementResult()

        data class Rejected(override val responseCode: Int): AcknowledgementResult()
    }
}
