package com.veltavo.tve.player.userpreferences

import com.veltavo.luna.data.models.PlayerUserAttributes
import com.veltavo.luna.features.FeatureManager
import io.reactivex.Observable

class UserPreferencesRepository(private val userFeature: FeatureManager) {

    private fun List<String>.wrapList() = PlayerUserAttributes(this, this)

    /**
     * Emits the player user attributes: for a signed-in user those of the current profile,
     * otherwise the stored language list wrapped into attributes.
     *
     * If the request fails, empty attributes (or an empty list) are emitted instead.
     */
    fun getUserPreferences(): Observable<PlayerUserAttributes> {
        // Login state is read each time the method is called, so a sign-in between calls switches
        // the source.
        return if (isSignedIn()) {
            userFeature.getPlayerUserAttributes(getProfileId()).toObservable()
                .onErrorReturnItem(PlayerUserAttributes())
        } else {
            // For signed-out users the one language list fills both fields of the attributes,
            // audio and text alike.
            userFeature.getLanguagePreferences().toObservable()
                .onErrorReturnItem(listOf())
                .map { cachedList ->
                    cachedList.wrapList()
                }
        }
    }

    private fun isSignedIn(): Boolean = userFeature.getLoginState().isLoggedIn

    private fun getProfileId(): String = userFeature.getCurrentProfileId()
}
