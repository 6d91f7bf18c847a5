/*
 * Declares a LabsDecisionRepository implementation built from a labs client provider, a decision
 * flag mapper and a coroutine context provider; its body declares nothing.
 */
package com.veltavo.luna.data.repository

import com.veltavo.common.coroutines.CoroutineContextProvider
import com.veltavo.luna.data.LabsClientProvider
import com.veltavo.luna.data.models.mappers.DecisionFlagMapper
import com.veltavo.luna.domain.repository.LabsDecisionRepository

class DecisionFlagsRepository(
    private val labsClientProvider: LabsClientProvider,
    private val sDecisionFlagsMapper: DecisionFlagMapper,
    private val coroutineContextProvider: CoroutineContextProvider
) : LabsDecisionRepository {

}
