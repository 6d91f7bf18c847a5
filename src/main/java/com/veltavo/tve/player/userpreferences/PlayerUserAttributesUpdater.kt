/*
 * Sends player audio and caption choices to the feature manager and logs each outcome. A signed-in
 * user's changes go to the current profile's player preferences. A signed-out user's audio
 * language goes to the manager's own audio language update, and caption changes are not sent. Each
 * request is subscribed at once and held in one composite disposable. Calling dispose cancels
 * pending requests, and any later subscription is disposed as soon as it is added.
 */
package com.veltavo.tve.player.userpreferences

import com.veltavo.luna.data.models.PlayerPreferencesUpdate
import com.veltavo.luna.features.FeatureManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class PlayerUserAttributesUpdater(
    private val userFeature: FeatureManager
) {

    private val disposables = CompositeDisposable()

    private fun isUserSignedIn() = userFeature.getLoginState().isLoggedIn

    private fun getProfileId() = userFeature.getCurrentProfileId()

    fun updateAudioLanguage(languageCode: String) {
        // Login state is read on each call, so signing in between calls switches where the audio
        // language is written.
        val completable = if (isUserSignedIn()) {
            userFeature.updatePlayerPreferences(
                getProfileId(),
                PlayerPreferencesUpdate(
                    audioTrack = PlayerPreferencesUpdate.AudioLanguagePayload(language = languageCode)
                )
            )
        } else {
            userFeature.updateAudioLanguage(languageCode)
        }

        completable
            .subscribe(
                { logAudioLanguageChanged(languageCode) },
                { logAudioLanguageError(languageCode, it) }
            ).addTo(disposables)
    }

    /**
     * Only the caption language and kind are sent here; the enabled flag goes out as a separate
     * request through updateCcEnabled.
     */
    fun updateCcLanguage(languageCode: String, kind: String) {
        if (isUserSignedIn()) {
            userFeature.updatePlayerPreferences(
                getProfileId(),
                PlayerPreferencesUpdate(
                    captionsTrack = PlayerPreferencesUpdate.CaptionsPayload(language = languageCode, type = kind)
                )
            )
                .subscribe(
                    { logCcLanguageChanged(languageCode) },
                    { logCcLanguageError(languageCode, it) }
                ).addTo(disposables)
        }
    }

    fun updateCcEnabled(enabled: Boolean) {
        // The payload carries only the enabled flag, leaving language and kind unset in this
        // request.
        if (isUserSignedIn()) {
            userFeature.updatePlayerPreferences(
                getProfileId(),
                PlayerPreferencesUpdate(
                    captionsTrack = PlayerPreferencesUpdate.CaptionsPayload(enabled = enabled)
                )
            )
                .subscribe(
                    { logCcEnabledChanged(enabled) },
                    { logCcEnabledError(enabled, it) }
                ).addTo(disposables)
        }
    }

    fun dispose() {
        disposables.dispose()
    }

    /**
     * These helpers log successes under the PLAYER tag and failures under PLAYER ERROR.
     */
    private companion object {

        private fun logAudioLanguageChanged(language: String) {
            Timber.tag("PLAYER").d("Default audio language changed to [$language]")
        }

        private fun logAudioLanguageError(language: String, throwable: Throwable) {
            // The throwable is logged along with the language code.
            Timber.tag("PLAYER ERROR").e(throwable, "Failed to update default audio language to [$language]")
        }

        private fun logCcLanguageChanged(language: String) {
            Timber.tag("PLAYER").d("Default cc language changed to [$language]")
        }

        private fun logCcLanguageError(language: String, throwable: Throwable) {
            Timber.tag("PLAYER ERROR").e("Failed to update cc audio language to [$language]")
        }

        private fun logCcEnabledChanged(enabled: Boolean) {
            Timber.tag("PLAYER").d("CC enabled changed to [$enabled]")
        }

        private fun logCcEnabledError(enabled: Boolean, throwable: Throwable) {
            Timber.tag("PLAYER ERROR").e("Failed to update cc state to [$enabled]")
        }
    }
}
