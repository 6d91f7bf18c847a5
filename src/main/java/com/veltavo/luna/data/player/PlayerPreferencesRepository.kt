/*
 * Contract for refreshing, reading and updating a profile's player preferences. Refresh and update
 * return Completable and reading returns a Single.
 */
package com.veltavo.luna.data.player

import com.veltavo.luna.data.models.PlayerPreferencesUpdate
import com.veltavo.luna.data.models.PlayerUserAttributes
import io.reactivex.Completable
import io.reactivex.Single

interface PlayerPreferencesRepository {
    fun refreshPreferences(profileId: String): Completable
    fun getPreferences(profileId: String): Single<PlayerUserAttributes>
    fun updatePreferences(profileId: String, update: PlayerPreferencesUpdate): Completable
}
