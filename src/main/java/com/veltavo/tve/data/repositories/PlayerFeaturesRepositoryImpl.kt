/*
 * Returns switched-on player features from config, or null.
 */
package com.veltavo.tve.data.repositories

import com.veltavo.tve.data.model.PlayerFeaturePayload
import com.veltavo.tve.domain.usecases.GetConfigUseCase

class PlayerFeaturesRepositoryImpl(private val getConfigUseCase: GetConfigUseCase) :
    PlayerFeaturesRepository {
    override fun getPlayerFeatures(): List<PlayerFeaturePayload>? {
        // Only an explicit false returns null; a missing enabled flag still falls through to the
        // payload.
        if (getConfigUseCase.featuresConfig?.playerFeatureConfig?.enabled == false) {
            return null
        }

        return getConfigUseCase.featuresConfig?.playerFeatureConfig?.payload?.filter { it.on }
    }
}
