/*
 * LunaComponent resolves the SDK's use cases and features lazily from Koin and drives the startup
 * sequence. loadConfig runs the sonic-args use case, saves the realm for Realm configs on the IO
 * dispatcher, and then runs buildStartupSequence. That sequence enforces the user language,
 * ignoring any error, then registers the progress plugin, emits the state signal and initializes
 * the feature manager. isStateReady and observeState read the UnitSignal that this emit feeds.
 * installDebugModule adds a Koin module, and launchApp starts the app activity through an implicit
 * intent built from the package name.
 */
package com.veltavo.luna

import android.os.Bundle
import com.veltavo.common.coroutines.CoroutineContextProvider
import com.veltavo.luna.data.SonicClientProvider
import com.veltavo.luna.data.state.UnitSignal
import com.veltavo.luna.presentation.provider.DependencyRegistry
import com.veltavo.luna.di.AppKoinComponent
import com.veltavo.luna.di.KoinManager
import com.veltavo.luna.di.isPhoneQualifier
import com.veltavo.luna.domain.models.AppConfig
import com.veltavo.luna.domain.usecases.SonicArgsUseCase
import com.veltavo.luna.domain.usecases.LunaSonicUseCase
import com.veltavo.luna.domain.usecases.GetConfigUseCase
import com.veltavo.luna.domain.usecases.client.ClientArgsContract
import com.veltavo.luna.domain.usecases.client.SaveClientRealm
import com.veltavo.luna.domain.usecases.language.UserLanguageSyncUseCase
import com.veltavo.luna.domain.usecases.progress.ReportProgressUseCase
import com.veltavo.luna.features.ArticleFeature
import com.veltavo.luna.features.BootstrapFeature
import com.veltavo.luna.features.CastMetadataFeature
import com.veltavo.luna.features.ContentFeature
import com.veltavo.luna.features.FeatureFlagsFeature
import com.veltavo.luna.features.FeatureManager
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.features.NavigationFeature
import com.veltavo.luna.features.PictureInPictureFeature
import com.veltavo.luna.features.ProfilesFeature
import com.veltavo.luna.features.analytics.UserAnalyticsFeature
import com.veltavo.luna.features.purchase.PurchaseFeature
import com.veltavo.luna.features.videoplugins.PlayerPluginsFeature
import com.veltavo.luna.mappers.MapperMarker
import com.veltavo.luna.presentation.debug.LunaConfigConsumer
import com.veltavo.luna.templateengine.TemplateBinder
import com.veltavo.luna.templateengine.TemplateEngine
import com.veltavo.luna.utils.AppRestarter
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxCompletable
import org.koin.core.component.inject
import org.koin.dsl.module

/**
 * Exposes the SDK's Koin-provided components and its initialization.
 */
class LunaComponent : AppKoinComponent {
    companion object {
        /**
         * Writes the flag into debugEnabled, which is declared outside this class and reached from
         * the companion, so one value is shared by every instance.
         */
        fun applyDebugMode(isDebug: Boolean) {
            debugEnabled = isDebug
        }

        /** Called once when the app starts, before any member is used. */
        fun init(isDebug: Boolean) = applyDebugMode(isDebug)
    }

    /**
     * Each `by inject()` delegate resolves its definition from Koin on first access, not at
     * construction, so a missing Koin definition fails only when that property is first read.
     */
    val sonicArgsUseCase: SonicArgsUseCase by inject()
    val configUseCase: LunaSonicUseCase by inject()
    val aliasUseCase: GetConfigUseCase by inject()
    val languageUseCase: UserLanguageSyncUseCase by inject()
    /**
     * Both this property and the next resolve UnitSignal without a qualifier, so they get the same
     * Koin definition; buildStartupSequence and isStateReady use this one, and observeState uses
     * the next.
     */
    val stateStore: UnitSignal by inject()
    val stateUseCase: UnitSignal by inject()

    /**
     * Resolved through isPhoneQualifier, which tells it apart from other Boolean definitions;
     * isPortrait returns it, and launchApp uses it to pick the intent action.
     */
    private val portraitFlag: Boolean by inject(qualifier = isPhoneQualifier)
    val prefsHelper: AppRestarter by inject()
    private val mapper: MapperMarker by inject()
    private val clientArgs: ClientArgsContract by inject()
    private val clientUseCase: SaveClientRealm by inject()
    val dispatcherProvider: CoroutineContextProvider by inject()
    val featureFlags: LoginFeature by inject()
    private val purchaseFeature: PurchaseFeature by inject()
    val featureSettings: NavigationFeature by inject()
    val templateEngine: TemplateEngine by inject()
    private val articleFeature: ArticleFeature by inject()
    val videoPlugin: PlayerPluginsFeature by inject()
    val analytics: UserAnalyticsFeature by inject()
    val presentationProvider: ContentFeature by inject()
    val featureService: FeatureManager by inject()
    private val profilesFeature: ProfilesFeature by inject()
    private val lunaFeature: ContentFeature by inject()
    private val navigationProvider: BootstrapFeature by inject()
    val playbackFeature: FeatureFlagsFeature by inject()
    private val templateBinder: TemplateBinder by inject()
    val pictureInPictureFeature: PictureInPictureFeature by inject()
    val presentationNavigation: NavigationFeature by inject()
    val dataLayer: SonicClientProvider by inject()
    val castMetadataFeature: CastMetadataFeature by inject()
    /**
     * Created directly rather than injected, so each LunaComponent instance holds its own
     * registry.
     */
    private val dependencyRegistry = DependencyRegistry()

    /** Where the app registers its own dependency holders. */
    fun getDependencyRegistry(): DependencyRegistry = dependencyRegistry
    val progressUseCase: ReportProgressUseCase by inject()

    /**
     * Configuration for Luna SDK initialization.
     * Use either [Brand] or [Realm].
     */
    sealed class BrandConfig {
        // These fields are shared by both variants, so the rest of the SDK can read them without
        // checking which variant it got.
        abstract val configName: String
        abstract val clientId: String
        abstract val appName: String
        abstract val appVersionName: String
        abstract val product: String
        abstract val deviceId: String
        abstract val osName: String
        abstract val userAgent: String
        abstract val brandId: String
        abstract val homeTerritoryHint: String

        data class Brand(
            val brand: String,
            override val configName: String,
            override val clientId: String,
            override val appName: String,
            override val appVersionName: String,
            override val product: String,
            override val deviceId: String,
            override val osName: String,
            override val userAgent: String,
            override val brandId: String,
            override val homeTerritoryHint: String,
        ) : BrandConfig()

        // Unlike Brand, this variant defaults deviceId, osName and userAgent to empty strings, and
        // it is the only variant that loadConfig passes to saveRealm.
        data class Realm(
            val url: String,
            val realm: String,
            override val configName: String,
            override val clientId: String,
            override val appName: String,
            override val appVersionName: String,
            override val product: String,
            override val deviceId: String = "",
            override val osName: String = "",
            override val userAgent: String = "",
            override val brandId: String,
            override val homeTerritoryHint: String,
        ) : BrandConfig()
    }

    interface FlagProvider {
        /**
         * With the default body, any implementer that does not override this method reports false.
         */
        fun getAppVersionName(): Boolean = false
    }

    /**
     * Loads the default app configuration.
     */
    @Deprecated("Passing config alias via params is being removed", replaceWith = ReplaceWith("getConfig(alias)"))
    fun getDefaultConfig(): Single<AppConfig> = configUseCase.getConfig()

    /**
     * Get config for a specific alias.
     */
    fun getConfig(alias: String): Single<AppConfig> = aliasUseCase.getConfig(alias)

    /**
     * Passes the given bundle to the app restarter.
     */
    fun saveBundle(bundle: Bundle = Bundle()) {
        // Forwards to restartApp; calling saveBundle() with no argument passes a new empty Bundle.
        prefsHelper.restartApp(bundle)
    }

    /**
     * Registers the debug config parser in Koin, overriding any existing definition.
     */
    fun installDebugModule(configParser: LunaConfigConsumer) {
        val appModule = module {
            // A later definition of the same type replaces any LunaConfigConsumer already registered.
            single<LunaConfigConsumer> { configParser }
        }
        // Adds the module to the running Koin application, so later lookups of LunaConfigConsumer
        // return the configParser passed here.
        KoinManager.koinApplication.modules(appModule)
    }

    /**
     * Launch the app activity.
     */
    fun launchApp(activityContext: android.content.Context, defaultTabIndex: Int = 0) {
        // If the package is "com.example.app" and isPortrait() is true, the action becomes
        // "com.example.app-portrait"; otherwise it is the bare package name.
        val suffix = if (isPortrait()) "-portrait" else ""
        val intent = android.content.Intent("${activityContext.packageName}$suffix")
        // Limits resolution of the implicit intent to activities in this app's own package.
        intent.setPackage(activityContext.packageName)
        // If the target activity is already in the task, the activities above it are cleared
        // rather than a second copy being stacked.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("DEFAULT_TAB_INDEX", defaultTabIndex)

        try {
            activityContext.startActivity(intent)
        } catch (exception: android.content.ActivityNotFoundException) {
            // When nothing handles the action, a calling Activity is finished; any other Context
            // type is left alone, and the exception is swallowed either way.
            val activity = activityContext as? android.app.Activity
            activity?.finish()
        }
    }

    /**
     * Load config with brand/realm and bootstrap the SDK.
     */
    fun loadConfig(args: BrandConfig): Completable {
        // Logging happens as soon as loadConfig is called, before the returned Completable is
        // subscribed, so it runs even if nobody subscribes.
        LunaInitLogger.logInitialization(args)

        // Each andThen step starts only after the previous one completes, so the realm is saved
        // and startup runs only once the sonic args have been applied, and an error at any step
        // skips the rest.
        return sonicArgsUseCase.execute(args)
            .andThen(
                rxCompletable(dispatcherProvider.io) {
                    // Brand configs skip this block, so the Completable completes at once and goes
                    // straight to the startup sequence.
                    if (args is BrandConfig.Realm) {
                        clientUseCase.saveRealm(args)
                    }
                },
            )
            .andThen(buildStartupSequence())
    }

    /**
     * Runs the startup steps that follow loading the config, in order.
     */
    fun buildStartupSequence(): Completable = Completable
        .defer { languageUseCase.enforceUserLanguage().onErrorComplete() }
        .andThen(Completable.fromAction { videoPlugin.registerProgressPlugin() })
        .andThen(Completable.fromAction { stateStore.emit() })
        .andThen(Completable.defer { featureService.initialize() })

    /**
     * Check if SDK state is ready.
     */
    fun isStateReady(): Boolean = stateStore.hasValue()

    /**
     * Check if app is in portrait mode.
     */
    fun isPortrait(): Boolean = portraitFlag

    /**
     * Observe state changes.
     */
    fun observeState(): Observable<Unit> = stateUseCase.observe()
}
