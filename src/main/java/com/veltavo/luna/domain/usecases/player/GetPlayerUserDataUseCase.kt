/*
 * Fetches a profile's PlayerUserAttributes as a Single from
 * PlayerPreferencesRepository.getPreferences, keyed by profileId, and passes the value and any
 * errors through unmapped.
 */
package com.veltavo.luna.domain.usecases.player

import com.veltavo.luna.data.models.PlayerUserAttributes
import com.veltavo.luna.data.player.PlayerPreferencesRepository
import io.reactivex.Single

class GetPlayerUserDataUseCase(private val playerUserDataRepository: PlayerPreferencesRepository) {
	fun getPlayerUserData(profileId: String): Single<PlayerUserAttributes> =
		playerUserDataRepository.getPreferences(profileId)
}
