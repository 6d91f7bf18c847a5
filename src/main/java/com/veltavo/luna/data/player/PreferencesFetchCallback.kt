/*
 * Saves attributes from a successful fetch into the repository's cache for the profile, logging
 * before and after with the namespace. It runs as a doAfterSuccess action.
 */
package com.veltavo.luna.data.player

import com.veltavo.luna.data.models.PlayerUserAttributes
import timber.log.Timber

internal class PreferencesFetchCallback(
    private val namespace: String,
    private val repository: PlayerPreferencesRepositoryImpl,
    private val profileId: String
) : (PlayerUserAttributes) -> Unit {

    override fun invoke(attributes: PlayerUserAttributes) {
        storeFetched(attributes)
    }

    private fun storeFetched(
        attributes: PlayerUserAttributes
    ) {
        Timber.d("Fetched new player user preferences: $attributes, namespace: $namespace")

        // The cache is keyed by profile id, not by namespace, which appears only in the logs.
        repository.persistentRepository.savePreferences(attributes, profileId)

        Timber.d("Stored player user preferences: $attributes, namespace: $namespace")
    }
}
