/*
 * Combines four bootstrap use cases into one feature object through Kotlin interface delegation.
 * Callers invoke each use case's methods directly on the feature, and each call is forwarded to
 * the matching constructor argument. Construction also calls initialize with Unit as the
 * configuration.
 */
package com.veltavo.luna.features

import com.veltavo.luna.domain.usecases.bootstrap.BootstrapUseCase
import com.veltavo.luna.domain.usecases.bootstrap.HomeTerritoryHintBootstrapLoader
import com.veltavo.luna.domain.usecases.bootstrap.HomeTerritoryHintLoader
import com.veltavo.luna.domain.usecases.bootstrap.TerritoryOptionsLoader

internal class BootstrapFeature(
    private val getBoostrapInfo: BootstrapUseCase,
    private val getHomeTerritoryHint: HomeTerritoryHintLoader,
    private val setHomeTerritoryHint: HomeTerritoryHintBootstrapLoader,
    private val getTerritoryOptions: TerritoryOptionsLoader,
) : BaseFeature<Unit>(),
    BootstrapUseCase by getBoostrapInfo,
    HomeTerritoryHintLoader by getHomeTerritoryHint,
    HomeTerritoryHintBootstrapLoader by setHomeTerritoryHint,
    TerritoryOptionsLoader by getTerritoryOptions {
    init {
        initialize(Unit)
    }
}
