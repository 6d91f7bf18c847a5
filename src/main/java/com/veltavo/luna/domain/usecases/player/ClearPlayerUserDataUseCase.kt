/*
 * Serves clearPlayerUserData for a profileId by returning
 * PlayerPreferencesRepository.refreshPreferences, so completion and errors come straight from that
 * Completable.
 */
package com.veltavo.luna.domain.usecases.player

import com.veltavo.luna.data.player.PlayerPreferencesRepository
import io.reactivex.Completable

class ClearPlayerUserDataUseCase(private val playerUserDataRepository: PlayerPreferencesRepository) {
	fun clearPlayerUserData(profileId: String): Completable =
		playerUserDataRepository.refreshPreferences(profileId)
}
