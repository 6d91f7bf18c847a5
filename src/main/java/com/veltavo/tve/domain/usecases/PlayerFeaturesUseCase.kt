/*
 * Converts the repository's player feature settings into FeatureConfig objects through the mapper,
 * returning null without calling the mapper when the repository returns null.
 */
package com.veltavo.tve.domain.usecases

import com.veltavo.player.featureconfig.FeatureConfig
import com.veltavo.tve.data.repositories.PlayerFeaturesRepository
import com.veltavo.tve.domain.mappers.PlayerFeatureMapper

class PlayerFeaturesUseCase(
    private val playerConfigRepository: PlayerFeaturesRepository,
    private val playerFeatureConfigMapper: PlayerFeatureMapper
) {

     fun getPlayerFeatures() : List<FeatureConfig>? =
        playerConfigRepository.getPlayerFeatures()?.let {
            playerFeatureConfigMapper.toFeatures(it)
        }

}
