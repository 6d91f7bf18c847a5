package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.models.PlayerPreferencesUpdate
import com.veltavo.luna.data.models.PlayerUserAttributes
import io.reactivex.Completable
import io.reactivex.Single
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

/**
 * Player preference operations. The single-language calls are kept only as deprecated forwards,
 * and the profile-scoped attribute calls replace them.
 */
interface PlayerUserPreferencesUseCase {

    /**
     * Updates the user's default audio language.
     *
     * @param language the language to set as the user's default audio language.
     * @return the completed status of the operation.
     */
    @Deprecated(
        "Use updatePlayerUserAttributes() to update with new user preferences format",
        replaceWith = ReplaceWith("updatePlayerUserAttributes()"),
        DeprecationLevel.WARNING
    )
    /**
     * Still compiles because the deprecation level is WARNING; raising it to ERROR would break
     * existing callers.
     */
    fun updateDefaultAudioLanguage(language: String): Completable

    /**
     * Retrieves the user's default audio languages.
     *
     * @return the user's default audio languages.
     */
    @Deprecated(
        "Use getPlayerUserAttributes() to retrieve new user preferences format",
        replaceWith = ReplaceWith("getPlayerUserAttributes()"),
        DeprecationLevel.WARNING
    )
    fun getDefaultAudioLanguages(): Single<List<String>>

    /**
     * Retrieves the user's player attributes based on profile ID
     *
     * @param profileId a unique identifier for the profile
     * @return the player attributes related to this user's profile
     */
    fun getPlayerUserAttributes(profileId: String): Single<PlayerUserAttributes>

    /**
     * Updates the user's player attributes based on profile ID
     *
     * @param profileId a unique identifier for the profile to be updated
     * @param playerUserAttributesUpdate the attribute changes to apply
     * @return the completed status of the operation
     */
    fun updatePlayerUserAttributes(
        profileId: String,
        playerUserAttributesUpdate: PlayerPreferencesUpdate
    ): Completable


    /**
     * Refreshes the user's player attributes based on profile ID
     *
     * @param profileId a unique identifier for the profile
     * @return the completed status of the operation
     */
    fun refreshPlayerUserAttributes(profileId: String): Completable

}
