package com.veltavo.luna.features

import android.content.Context
import com.veltavo.common.isTvMode
import com.veltavo.luna.data.login.UserSessionStore
import com.veltavo.luna.data.login.UserTokenStore
import com.veltavo.luna.data.models.PartnerAttribute
import com.veltavo.luna.data.models.PlayerPreferencesUpdate
import com.veltavo.luna.data.models.PlayerUserAttributes
import com.veltavo.luna.domain.models.Availability
import com.veltavo.luna.domain.usecases.login.GetUserLoginStateUseCase
import com.veltavo.luna.domain.usecases.user.UserPartnerAttributesUseCase
import com.veltavo.luna.domain.usecases.user.PlayerUserPreferencesUseCase
import com.veltavo.luna.utils.LanguageManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The user's settings that Luna keeps for the player: the profile they belong to, the audio and
 * caption preferences, and the captions feature switch; and what the app reads of the session
 * (token, user id, region, language, platform).
 */
class FeatureManager(
    private val playerUserPreferencesUseCase: PlayerUserPreferencesUseCase,
    private val context: Context,
    private val userSessionStore: UserSessionStore,
    private val userTokenStore: UserTokenStore,
    private val languageManager: LanguageManager,
    private val getUserLoginStateUseCase: GetUserLoginStateUseCase,
    private val userPartnerAttributesUseCase: UserPartnerAttributesUseCase
) {
    /** The profile whose preferences are read and written. */
    var profileId: String = ""

    val captionsFeature = FeatureSwitch()

    /** On once the app has registered its templates and providers. */
    val featureFlags = FeatureSwitch()

    /** The territory the user is located in, as the server last reported it. */
    val region: String
        get() = userSessionStore.getCurrentLocationTerritory()

    val platformName: String
        get() = if (context.isTvMode()) "androidtv" else "android"

    /** The app language chosen by the user. */
    val languageCode: String
        get() = languageManager.getAppLanguage()

    fun getToken(): String = userTokenStore.getUserToken()

    fun getUserId(): String = userSessionStore.getUserId()

    fun observeUserId(): Observable<String> = userSessionStore.observeUserId()

    fun getLoginState(): Availability = getUserLoginStateUseCase.getLoginState()

    /** Whether the user holds entitlements, as the server's entitlements summary last said. */
    fun hasEntitlements(): Boolean = userSessionStore.hasEntitlements()

    /** The profile the user has selected. */
    fun getCurrentProfileId(): String = userSessionStore.getSelectedProfileId()

    fun getPlayerUserAttributes(profileId: String): Single<PlayerUserAttributes> =
        playerUserPreferencesUseCase.getPlayerUserAttributes(profileId)

    /** The audio languages kept on the device (for a signed-out user). */
    fun getLanguagePreferences(): Single<List<String>> = playerUserPreferencesUseCase.getDefaultAudioLanguages()

    /** The user's TV-provider partners, fetched again when the sign-in state changes. */
    fun partnerAttributes(): Observable<List<PartnerAttribute>> =
        userPartnerAttributesUseCase.observePartnerAttributesByLoginState()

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
