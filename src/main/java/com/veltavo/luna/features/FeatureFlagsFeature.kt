/*
 * Exposes every GetFeatureFlagsUseCase member by delegating to the injected use case, and
 * initializes itself with Unit.
 */
package com.veltavo.luna.features

import com.veltavo.luna.domain.usecases.featureFlags.GetFeatureFlagsUseCase

class FeatureFlagsFeature(
    private val getFeatureFlagsUseCase: GetFeatureFlagsUseCase
) : BaseFeature<Unit>(), GetFeatureFlagsUseCase by getFeatureFlagsUseCase {

    init {
        initialize(Unit)
    }
}
