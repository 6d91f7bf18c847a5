package com.veltavo.luna.features

import com.veltavo.luna.data.models.PlayerPreferencesUpdate
import com.veltavo.luna.domain.usecases.user.PlayerUserPreferencesUseCase
import io.reactivex.Completable

/**
 * The user's settings that Luna keeps for the player: the profile they belong to, the audio and
 * caption preferences, and the captions feature switch.
 */
class FeatureManager(
    private val playerUserPreferencesUseCase: PlayerUserPreferencesUseCase
) {
    /** The profile whose preferences are read and written. */
    var profileId: String = ""

    val captionsFeature = FeatureSwitch()

    fun updatePlayerPreferences(profileId: String, update: PlayerPreferencesUpdate): Completable =
        playerUserPreferencesUseCase.updatePlayerUserAttributes(profileId, update)

    @Suppress("DEPRECATION")
    fun updateAudioLanguage(languageCode: String): Completable =
        playerUserPreferencesUseCase.updateDefaultAudioLanguage(languageCode)

    /** Fetches the stored player preferences of the profile; a failure does not stop start-up. */
    fun initialize(): Completable =
        playerUserPreferencesUseCase.refreshPlayerUserAttributes(profileId).onErrorComplete()

    class FeatureSwitch {
        private var enabled = false

        fun isEnabled(): Boolean = enabled

        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }
    }
}
