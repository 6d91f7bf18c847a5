package com.veltavo.tve

import com.veltavo.luna.LunaComponent
import com.veltavo.luna.domain.models.AppConfig
import com.veltavo.luna.templateengine.TemplateEngine
import com.veltavo.tve.domain.usecases.AsyncCollectionsUseCase
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import com.veltavo.tve.utils.ErrorMapper
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Initializes a Luna session: loads and saves the config, sets up the
 * template engine and fetches the navigation links.
 *
 * Errors while loading the config are mapped by [ErrorMapper].
 */
class LunaSessionInitializer(
    private val lunaSDK: LunaComponent,
    private val lunaSdkFeatureInitializer: LunaSdkInitializer,
    private val getConfigUseCase: GetConfigUseCase,
    private val getAsyncCollectionsUseCase: AsyncCollectionsUseCase
) {
    /**
     * Initializes Luna session with the provided configuration.
     *
     * Errors are mapped via [ErrorMapper.toErrorSingle].
     *
     * @param brand The brand code
     * @param url The API base URL
     * @param product The product code
     * @param config The realm/config for the app
     * @param clientId The client ID for the app
     * @param deviceId The device identifier
     * @return Completable that completes once the session is initialized
     */
    fun initializeSession(
        brand: String,
        url: String,
        product: String,
        config: String,
        clientId: String,
        deviceId: String
    ): Completable {
        // Initialize Luna SDK features BEFORE loading config
        lunaSdkFeatureInitializer.initialize()
        // The override, when non-null, replaces every argument below, so brand, url, product,
        // clientId and deviceId are then ignored; config is still passed to fetchLunaConfig.
        return (getOverrideConfig() ?: LunaComponent.BrandConfig.Realm(
            url = url,
            brandId = brand,
            realm = config,
            configName = config,
            clientId = clientId,
            product = product,
            appVersionName = "3.58.0",
            appName = product,
            deviceId = deviceId,
            homeTerritoryHint = "",
        ))
            .let(lunaSDK::loadConfig)
            .andThen(
                Single.defer {
                    // Deferred so the config is requested only after loadConfig completes, not
                    // when the chain is assembled.
                    fetchLunaConfig(config)
                }
            )
            .onErrorResumeNext {
                // Any failure from loadConfig or fetching the config ends up here, so the later
                // steps run only if ErrorMapper's single emits a config.
                recoverFromError(it)
            }
            .flatMapCompletable { config ->
                saveConfigAsCompletable(config)
            }
            .concatWith(
                Completable.fromCallable {
                    // Runs after the config is saved, because it reads the features config through
                    // getConfigUseCase.
                    applyPageItemsPagination()
                }
            )
            .concatWith(
                Completable.fromAction {
                    // Plugin registration waits for the SDK state stream, so it is subscribed only
                    // after the config is saved and pagination is applied.
                    initializeLunaFeatures()
                }
            )
            .concatWith(
                Completable.defer {
                    // Deferred so the navigation request is built only after the earlier steps
                    // complete.
                    fetchNavigationLinks()
                }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Returns a config that replaces the default realm, or null to use the default one.
     */
    fun getOverrideConfig(): LunaComponent.BrandConfig.Realm? {
        // Always null here, so the realm built from the method arguments is used.
        return null
    }

    private fun fetchLunaConfig(config: String) = lunaSDK.getConfig(config)

    /**
     * Maps a failure to the single provided by [ErrorMapper].
     */
    private fun recoverFromError(error: Throwable) =
        ErrorMapper.toErrorSingle(error)

    /**
     * Wrapping the save in fromAction lets a throw from getConfigUseCase fail the chain instead of
     * escaping it.
     */
    private fun saveConfigAsCompletable(config: AppConfig) =
        Completable.fromAction {
            saveConfig(config)
        }
    private fun saveConfig(config: AppConfig) {
        getConfigUseCase(config)
    }

    private fun initializeLunaFeatures() {
        lunaSdkFeatureInitializer.subscribeToSdkEvents()
    }

    private fun fetchNavigationLinks(): Completable {
        return lunaSDK
            .featureSettings
            .getNavigationLinks(
                listOf(
                    "app-home-link",
                    "app-shows-page-link",
                    "firetv-home-link",
                )
            )
    }

    private fun applyPageItemsPagination() {
        val templateEngine = lunaSDK.templateEngine
        // Set before pagination so both template engine settings are applied by the time
        // navigation links are fetched.
        templateEngine.setAsyncCollections(getAsyncCollectionsUseCase.isAsyncCollectionsEnabled())
        templateEngine.setPageItemsPagination(
            getConfigUseCase.featuresConfig?.pageItemsPagination?.payload?.let {
                TemplateEngine.PageItemsPagination(
                    itemsSize = it.itemsSize,
                    prefetchExtraThresholdPx = it.paginationOffsetFromBottom
                )
            }
        )
    }
}
