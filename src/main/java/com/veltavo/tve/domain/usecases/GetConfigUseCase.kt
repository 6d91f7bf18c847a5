package com.veltavo.tve.domain.usecases

import com.google.gson.Gson
import com.veltavo.luna.domain.models.AppConfig
import com.veltavo.luna.presentation.debug.LunaConfigConsumer
import com.veltavo.tve.data.model.AuthenticationConfig
import com.veltavo.tve.data.model.CustomConfig
import com.veltavo.tve.data.model.EventsConfig
import com.veltavo.tve.data.model.FeaturesConfig
import com.veltavo.tve.data.model.NavigationConfig
import com.veltavo.tve.data.model.NetworkHubRail
import com.veltavo.tve.data.model.SSOGauthTokenRefresh
import com.veltavo.tve.data.model.Versions
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Holds the app config loaded at splash. Invoking it with the config fetched from the server
 * parses its JSON into a CustomConfig and tells every observer that the config is loaded; until
 * then every section reads as null. The debug screen's config goes to it too (LunaConfigConsumer).
 */
class GetConfigUseCase(private val gson: Gson) : LunaConfigConsumer {

    private val loadedConfig = BehaviorSubject.create<CustomConfig>()

    operator fun invoke(config: AppConfig) {
        loadedConfig.onNext(gson.fromJson(config.getConfigJson(), CustomConfig::class.java) ?: CustomConfig())
    }

    fun isConfigLoaded(): Boolean = loadedConfig.hasValue()

    /** Emits the config when it is loaded, and at once to a subscriber that comes later. */
    fun observeConfigLoaded(): Observable<CustomConfig> = loadedConfig.hide()

    fun getCustomConfig(): CustomConfig? = loadedConfig.value

    val featuresConfig: FeaturesConfig?
        get() = getCustomConfig()?.features

    val eventsConfig: EventsConfig?
        get() = getCustomConfig()?.events

    val versions: Versions?
        get() = getCustomConfig()?.versions

    val networkHubRail: NetworkHubRail?
        get() = getCustomConfig()?.networkHubRail

    val ssoGauthTokenRefresh: SSOGauthTokenRefresh?
        get() = getCustomConfig()?.ssoGauthTokenRefresh

    fun getAuthenticationConfig(): AuthenticationConfig? = getCustomConfig()?.authentication

    fun getNavigationConfig(): NavigationConfig? = getCustomConfig()?.navigation
}
