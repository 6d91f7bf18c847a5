/*
 * Saves the backend's reply to a successful preferences update into the repository's cache for the
 * profile, logging with the namespace. It runs as a doAfterSuccess action.
 */
package com.veltavo.luna.data.player

import com.veltavo.luna.data.models.PlayerUserAttributes
import timber.log.Timber

internal class PreferencesUpdateCallback(
    private val namespace: String,
    private val repository: PlayerPreferencesRepositoryImpl,
    private val profileId: String
) : (PlayerUserAttributes) -> Unit {

    override fun invoke(attributes: PlayerUserAttributes) {
        storeUpdated(attributes)
    }

    private fun storeUpdated(
        attributes: PlayerUserAttributes
    ) {
        Timber.d("Updated player user preferences on backend: $attributes, namespace: $namespace")

        // Overwrites any cached entry for this profile id with the updated attributes.
        repository.persistentRepository.savePreferences(attributes, profileId)

        Timber.d("Stored player user preferences in cache: $attributes, namespace: $namespace")
    }
}
