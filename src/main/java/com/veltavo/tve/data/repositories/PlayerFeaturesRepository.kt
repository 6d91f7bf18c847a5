/*
 * Supplies the player feature payloads, or null when none apply.
 */
package com.veltavo.tve.data.repositories

import com.veltavo.tve.data.model.PlayerFeaturePayload

interface PlayerFeaturesRepository {
    fun getPlayerFeatures(): List<PlayerFeaturePayload>?
}
