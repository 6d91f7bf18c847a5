/*
 * Coordinates the preferences cache and the network API. Reads try the cache first and fall back
 * to a fetch. Fetches and updates write their result back to the cache through callbacks run after
 * success, and each network call uses the profile's platform namespace.
 */
package com.veltavo.luna.data.player

import com.veltavo.luna.data.models.PlayerPreferencesUpdate
import com.veltavo.luna.data.models.PlayerUserAttributes
import io.reactivex.Completable
import io.reactivex.Single
import timber.log.Timber

internal class PlayerPreferencesRepositoryImpl(
    val persistentRepository: PlayerPreferencesCache,
    private val networkRepository: PlayerPreferencesApi,
    private val namespaceMapper: PlayerNamespace
) : PlayerPreferencesRepository {

    override fun refreshPreferences(profileId: String): Completable {
        // An empty profile id is logged and completes without any network call, so refresh does
        // not fail for it.
        return if (profileId.isEmpty()) {
            Timber.e("Cannot refresh user preferences when profile is not selected")
            Completable.complete()
        } else {
            fetchPreferences(profileId).ignoreElement()
        }
    }

    override fun getPreferences(profileId: String): Single<PlayerUserAttributes> {
        val preferences = persistentRepository.loadPreferences(profileId)

        // A cached value is returned as is. Only a refresh or an update replaces it in the cache.
        return if (preferences != null) {
            Timber.d("Player user preferences loaded from cache: $preferences")
            Single.just(preferences)
        } else {
            fetchPreferences(profileId)
        }
    }

    override fun updatePreferences(
        profileId: String,
        update: PlayerPreferencesUpdate
    ): Completable {
        val namespace = namespaceMapper.namespaceFor(profileId)
        // The cached region languages are reused to map the update reply. With no cache entry the
        // list is empty.
        val preferences = persistentRepository.loadPreferences(profileId)

        return networkRepository.updatePreferences(
            namespace,
            update,
            preferences?.regionLanguages ?: listOf()
        ).doAfterSuccess(
            PreferencesUpdateCallback(
                namespace,
                this,
                profileId
            )
        ).ignoreElement()
    }

    private fun fetchPreferences(profileId: String): Single<PlayerUserAttributes> {
        val namespace = namespaceMapper.namespaceFor(profileId)

        // The callback saves to the cache after the Single has emitted, so subscribers receive the
        // value before it is stored.
        return networkRepository.fetchPreferences(namespace)
            .doAfterSuccess(
                PreferencesFetchCallback(
                    namespace,
                    this,
                    profileId
                )
            )
    }
}
