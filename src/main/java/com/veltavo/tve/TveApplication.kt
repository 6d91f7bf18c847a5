/*
 * Starts the app's process-wide services when the application is created. onCreate first starts
 * App Center and the Koin container with ten modules. It then registers activity lifecycle
 * callbacks, a global Rx error handler and a crash handler, and attaches several injected objects
 * to the process lifecycle. Braze, optional Branch plugins and Prism are started last. Values
 * obtained with inject are resolved from Koin only when first read, so each read must come after
 * startKoin, and onCreate keeps that order.
 */
package com.veltavo.tve

import androidx.lifecycle.ProcessLifecycleOwner
import com.braze.BrazeActivityLifecycleCallbackListener
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.mobile.presentation.MobileLunaActivityBase
import com.veltavo.luna.mobile.presentation.PlayerModalActivity
import com.veltavo.luna.presentation.arkose.LunaArkoseActivity
import com.veltavo.tve.apptentive.ApptentiveBridge
import com.veltavo.tve.braze.BrazeInitializer
import com.veltavo.tve.braze.BrazeManager
import com.veltavo.tve.data.di.koinModule
import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import com.veltavo.tve.data.repositories.SplashScreenSharedPreferences
import com.veltavo.tve.data.reporting.ReportingLifecycleCallbacks
import com.veltavo.tve.di.modules.AppDiModule
import com.veltavo.tve.di.modules.AppModule
import com.veltavo.tve.di.modules.dataModule
import com.veltavo.tve.di.modules.playbackModule
import com.veltavo.tve.di.modules.providerModule
import com.veltavo.tve.di.modules.serviceModule
import com.veltavo.tve.domain.di.domainModule
import com.veltavo.tve.domain.usecases.UserIdSubscriptionObserver
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.extensions.getMetaDataString
import com.veltavo.tve.onetrust.consents.OneTrustConsents
import com.veltavo.tve.plugins.infrastructure.PluginManager
import com.veltavo.tve.presentation.activities.ApptentiveActivityTracker
import com.veltavo.tve.presentation.activities.AuthLauncherActivity
import com.veltavo.tve.presentation.activities.SplashActivity
import com.veltavo.tve.presentation.activities.SplashPortraitActivity
import com.veltavo.tve.presentation.di.appModule
import com.veltavo.tve.presentation.di.viewModelModule
import com.veltavo.tve.prism.PrismInitializer
import com.veltavo.tve.prism.PrismManager
import com.veltavo.tve.ui.components.utils.AdvertisingIdProvider
import com.veltavo.tve.utils.CrashHandler
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import io.reactivex.plugins.RxJavaPlugins
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber
import java.util.HashSet

class TveApplication : MobileLunaActivityBase() {

    /**
     * These are resolved lazily from Koin on first access; declaring them here works only because
     * none is read until after startKoin in onCreate.
     */
    private val apptentiveManager by inject<ApptentiveBridge>()
    private val sessionUseCase by inject<UserIdSubscriptionObserver>()
    private val contentRepository by inject<SplashScreenSharedPreferences>()
    private val brazeSettings by inject<BrazeManager>()
    private val prismConfiguration by inject<PrismManager>()
    
    init {
        // Runs at construction, before onCreate and so before Koin is started.
        LunaComponent.init(false)
    }

    override fun onCreate() {
        super.onCreate()
        AppCenter.start(this, "YOUR_APP_CENTER_APP_SECRET", Analytics::class.java, Crashes::class.java)

        // Must run before any inject-delegated value is read; startApptentive reads
        // apptentiveManager right after and would otherwise have no container to resolve from.
        startKoin {
            modules(
                listOf(
                    serviceModule,
                    playbackModule,
                    AppDiModule.module,
                    AppModule.appModule,
                    koinModule,
                    domainModule,
                    appModule,
                    viewModelModule,
                    dataModule,
                    providerModule,
                )
            )
            // Gives Koin definitions this application as their Android context.
            androidContext(this@TveApplication)
        }

        startApptentive()

        // Installed process-wide, replacing any earlier Rx error handler.
        setupRxErrorHandler()
        registerActivityLifecycleCallbacks(ApptentiveActivityTracker(this))
        // Sets up the crash handler and registers it as the default uncaught exception handler
        installCrashHandler()
        registerActivityLifecycleCallbacks(ReportingLifecycleCallbacks())

        // The lazy delegate resolves the tracker at its first use on the next line, and that same
        // instance is then registered with the view tracker below.
        val eventTracker by inject<DiscoveryEventTracker>()
        ProcessLifecycleOwner.get().lifecycle.addObserver(eventTracker)

        val eventTrackerService by inject<EventTracker>()
        eventTrackerService.registerWithViewTracker(eventTracker, "ids")

        val advertisingIdProvider by inject<AdvertisingIdProvider>()
        ProcessLifecycleOwner.get().lifecycle.addObserver(advertisingIdProvider)

        val consentManager by inject<OneTrustConsents>()
        ProcessLifecycleOwner.get().lifecycle.addObserver(consentManager)
        // Refresh runs only after the consent object is attached to the process lifecycle.
        consentManager.refresh()

        val brazeInitializer by inject<BrazeInitializer>()
        // Braze is initialized with the injected settings before its activity callbacks are
        // registered on the next line.
        brazeInitializer.initialize(this, brazeSettings)
        registerBrazeCallbacks()

        sessionUseCase.registerLifecycleObserver()

        // Branch plugins load only when the stored flag is on and the manifest carries a non-empty
        // Branch key; otherwise no plugin is initialized.
        if (contentRepository.isBranchioEnabled && !isBranchKeyMissing) {
            val pluginManager by inject<PluginManager>()
            pluginManager.initializePlugins(this)
        }

        initPrismSdk()
    }

    private fun setupRxErrorHandler() {
        RxJavaPlugins.setErrorHandler { handleRxError(it) }
    }

    private fun initPrismSdk() {
        val prismInitializer by inject<PrismInitializer>()
        prismInitializer.start(this, prismConfiguration)
    }

    /**
     * True when the manifest meta-data value is null or empty; it is read anew on each access.
     */
    private val isBranchKeyMissing: Boolean
        get() = getMetaDataString("io.branch.sdk.BranchKey").isNullOrEmpty()

    private fun startApptentive() {
        apptentiveManager.registerIfEligible()
    }

    private fun registerBrazeCallbacks() {
        // Braze's listener receives the five splash, auth, player-modal and Arkose activity
        // classes as the set excluded from in-app message registration; every other activity is
        // registered.
        registerActivityLifecycleCallbacks(
            BrazeActivityLifecycleCallbackListener(
                HashSet<Class<*>>().apply {
                    add(SplashActivity::class.java)
                    add(SplashPortraitActivity::class.java)
                    add(AuthLauncherActivity::class.java)
                    add(PlayerModalActivity::class.java)
                    add(LunaArkoseActivity::class.java)
                }
            )
        )
    }

    private fun installCrashHandler() {
        // The current handler is captured before it is replaced so that CrashHandler receives it;
        // reading it after the replacement below would return the composite handler itself.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Registers custom crash handler
        val compositeCrashHandler = CrashHandler(this, defaultHandler)
        Thread.setDefaultUncaughtExceptionHandler(compositeCrashHandler)
    }

    private fun handleRxError(throwable: Throwable) {
        // Every Rx error is logged; none is rethrown, as streams subscribed without an error
        // consumer (the advertising id's) would otherwise crash the app.
        Timber.e(throwable)
    }

    companion object
}
