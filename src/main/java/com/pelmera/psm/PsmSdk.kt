/*
 * Starts the SDK without blocking: initialize returns at once, and all work runs in a coroutine on
 * a fresh IO-dispatched scope that several of the created services also receive. Setup has two
 * stages. An exception thrown while building the services ends it with a Failure result. After
 * Success is reported, the location lookup and the LiveRamp event run, and they only log their
 * errors.
 */
package com.pelmera.psm

import android.content.Context
import com.pelmera.psm.ad.service.AdService
import com.pelmera.psm.identity.IdentitySdk
import com.pelmera.psm.identity.service.IdentityService
import com.pelmera.psm.privacy.PrivacySdk
import com.pelmera.psm.privacy.service.PrivacyService
import com.pelmera.psm.servicelocator.ServiceLocator
import com.pelmera.psm.utility.ConfigRepository
import com.pelmera.psm.utility.api.RetrofitRepository
import com.pelmera.psm.utility.data.AdvertisingIdProvider
import com.pelmera.psm.utility.data.DeviceDataCollector
import com.pelmera.psm.utility.data.GeoLocator
import com.pelmera.psm.utility.data.LocationRepository
import com.pelmera.psm.utility.data.SessionRepository
import com.pelmera.psm.utility.data.SettingsRepository
import com.pelmera.psm.utility.instrumentation.ErrorReporter
import com.pelmera.psm.utility.instrumentation.LogInfo
import com.pelmera.psm.utility.instrumentation.Logger
import com.pelmera.psm.utility.model.Environment
import com.pelmera.psm.utility.model.InitConfig
import com.pelmera.psm.utility.model.PrivacyMode
import com.pelmera.psm.utility.service.SessionService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import java.lang.ref.WeakReference

/**
 * Entry point of the PSM SDK. [initialize] builds the services on the SDK scope, loads the
 * configuration and reports the result; then it looks up the device location and sends the
 * LiveRamp event for the device's IP address.
 */
object PsmSdk {

    /**
     * onResult runs on an IO-dispatcher thread, so UI work in it needs a switch to the main
     * thread.
     */
    fun initialize(
        context: Context,
        brand: String,
        subBrand: String,
        productName: String,
        environment: Environment,
        privacyMode: PrivacyMode,
        appId: String?,
        brandMetadata: Map<String, String> = emptyMap(),
        onResult: (PsmInitResult) -> Unit,
    ) {
        // SupervisorJob lets one child coroutine of this scope fail without cancelling the others.
        val sdkScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val initConfig = InitConfig(brand, subBrand, productName, environment, privacyMode, appId, brandMetadata)
        // Only the application context is held, and only weakly; get() returns null once it has
        // been collected.
        val weakContext = WeakReference(context.applicationContext)
        val logger = Logger(WeakReference<Context?>(context.applicationContext), ErrorReporter())
        sdkScope.launch {
            try {
                val retrofitRepository = RetrofitRepository(Json { ignoreUnknownKeys = true }, OkHttpClient())
                val settingsRepository = SettingsRepository(weakContext)
                val configRepository = ConfigRepository(initConfig, retrofitRepository, logger)
                // loadConfig catches and logs its own errors, so a failed load keeps the empty
                // default config instead of producing Failure.
                configRepository.loadConfig()
                val coreService = SessionService(
                    DeviceDataCollector(weakContext, initConfig, SessionRepository(settingsRepository)),
                    logger,
                    retrofitRepository,
                    configRepository,
                    sdkScope,
                )
                // Services are registered by class, so a second initialize call replaces the
                // earlier SessionService.
                ServiceLocator.register(coreService)
                val identityService = IdentityService(
                    IdentitySdk(settingsRepository),
                    AdvertisingIdProvider(weakContext, logger, sdkScope),
                )
                val adService = AdService(coreService, PrivacyService(PrivacySdk(weakContext)), identityService)
                val geoLocator = GeoLocator(initConfig, retrofitRepository, logger, sdkScope)
                // Success is reported before the location lookup, so that lookup never delays the
                // callback.
                onResult(PsmInitResult.Success)
                try {
                    LocationRepository(settingsRepository, geoLocator, sdkScope).fetchLocation()
                    // The event is sent only when the lookup left a location with an IP address.
                    geoLocator.location?.ipAddress?.let { ipAddress ->
                        adService.ad.sendLiveRampEvent(
                            ipAddress,
                            identityService.advertisingIdRepository.fetchAdvertisingIdAsync()
                        )
                    }
                } catch (e: Exception) {
                    logger.logErrorWithInfo(e, "LiveRamp event failed", LogInfo("PsmSdk", "initialize"))
                }
            } catch (e: Exception) {
                // Setup stops at the failing step; services already registered stay registered.
                onResult(PsmInitResult.Failure(e))
            }
        }
    }
}
