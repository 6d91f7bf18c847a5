/*
 * Applies a PlayerPreferencesUpdate to the given profileId through
 * PlayerPreferencesRepository.updatePreferences and returns that Completable as is. The get and
 * clear use cases beside it use the same repository.
 */
package com.veltavo.luna.domain.usecases.player

import com.veltavo.luna.data.models.PlayerPreferencesUpdate
import com.veltavo.luna.data.player.PlayerPreferencesRepository
import io.reactivex.Completable

class UpdatePlayerUserAttributesUseCase(private val playerUserDataRepository: PlayerPreferencesRepository) {
	fun updatePlayerUserAttributes(profileId: String, playerUserAttributesUpdate: PlayerPreferencesUpdate): Completable =
		playerUserDataRepository.updatePreferences(profileId, playerUserAttributesUpdate)
}
