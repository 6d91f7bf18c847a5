/*
 * Exposes the EU portability repository's stateStream as euPortabilityEvents; the sonic repository
 * is held privately but never read here.
 */
package com.veltavo.luna.domain.usecases.subscriptions

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.domain.repository.EuPortabilityRepository

class EuPortabilityObserver(
    private val sonicRepository: LunaSonicRepository,
    euPortabilityRepository: EuPortabilityRepository,
) {
    /**
     * Read once at construction, so it keeps the stream reference from that moment.
     */
    val euPortabilityEvents = euPortabilityRepository.stateStream
}
