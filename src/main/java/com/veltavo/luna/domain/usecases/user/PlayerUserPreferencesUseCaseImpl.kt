/*
 * Implements PlayerUserPreferencesUseCase by forwarding each call unchanged to one dedicated use
 * case. The two deprecated audio-language methods go to the language use cases, and the
 * profile-scoped attribute methods go to the player user data use cases. No state is kept and no
 * result is transformed, so errors, threading and caching all come from the delegates.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.models.PlayerPreferencesUpdate
import com.veltavo.luna.data.models.PlayerUserAttributes
import com.veltavo.luna.domain.usecases.language.AudioLanguagesUseCase
import com.veltavo.luna.domain.usecases.language.SetSonicLanguageUseCase
import com.veltavo.luna.domain.usecases.player.ClearPlayerUserDataUseCase
import com.veltavo.luna.domain.usecases.player.GetPlayerUserDataUseCase
import com.veltavo.luna.domain.usecases.player.UpdatePlayerUserAttributesUseCase
import io.reactivex.Completable
import io.reactivex.Single

internal class PlayerUserPreferencesUseCaseImpl(
    private val updateDefaultAudioLanguageUseCase: SetSonicLanguageUseCase,
    private val getDefaultAudioLanguagesUseCase: AudioLanguagesUseCase,
    private val updatePlayerUserAttributesUseCase: UpdatePlayerUserAttributesUseCase,
    private val getPlayerUserAttributesUseCase: GetPlayerUserDataUseCase,
    private val refreshPlayerUserAttributesUseCase: ClearPlayerUserDataUseCase
) : PlayerUserPreferencesUseCase {

    /**
     * Deprecated path: the language string goes to setSonicLanguage with no checks here, so an
     * empty or unknown value is left for the delegate to handle.
     */
    override fun updateDefaultAudioLanguage(language: String): Completable {
        return updateDefaultAudioLanguageUseCase.setSonicLanguage(language)
    }

    /**
     * Deprecated path: the list is returned exactly as the audio languages use case emits it.
     */
    override fun getDefaultAudioLanguages(): Single<List<String>> {
        return getDefaultAudioLanguagesUseCase.getAudioLanguages()
    }

    /**
     * Named arguments pass profileId and the update straight through, so parameter order cannot be
     * swapped by mistake.
     */
    override fun updatePlayerUserAttributes(
        profileId: String,
        playerUserAttributesUpdate: PlayerPreferencesUpdate
    ): Completable {
        return updatePlayerUserAttributesUseCase.updatePlayerUserAttributes(
            profileId = profileId,
            playerUserAttributesUpdate = playerUserAttributesUpdate
        )
    }

    /**
     * The profile id reaches getPlayerUserData untouched, and its Single is returned as is.
     */
    override fun getPlayerUserAttributes(profileId: String): Single<PlayerUserAttributes> {
        return getPlayerUserAttributesUseCase.getPlayerUserData(profileId)
    }

    /**
     * Here a refresh is carried out by calling clearPlayerUserData for the profile; nothing is
     * fetched again in this method.
     */
    override fun refreshPlayerUserAttributes(profileId: String): Completable{
        return refreshPlayerUserAttributesUseCase.clearPlayerUserData(profileId)
    }
}
