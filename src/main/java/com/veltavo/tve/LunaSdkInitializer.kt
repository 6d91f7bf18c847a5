package com.veltavo.tve

import android.content.Context
import com.veltavo.ads.click.AdClickConfig
import com.veltavo.ads.click.AdClickPlugin
import com.veltavo.android.events.payloads.ClientAttributes
import com.veltavo.android.events.payloads.ProductAttributes
import com.veltavo.eventstreamcast.EventStreamCastPluginFactory
import com.veltavo.idsgo.R
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.templateengine.TemplateEngine
import com.veltavo.luna.templateengine.TemplateFactories
import com.veltavo.tve.adtech.AdTechPublisherRegistry
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import com.veltavo.tve.eventmanager.analytictrackers.AnalyticTrackerGroup
import com.veltavo.tve.presentation.DependencyHolder
import com.veltavo.tve.presentation.PageFactoryHolder
import com.veltavo.tve.presentation.TemplateFactoryProvider
import com.veltavo.tve.presentation.TemplateProvider
import com.veltavo.tve.presentation.factories.ErrorOverlayFactory
import com.veltavo.tve.presentation.providers.NavItemsProvider
import com.veltavo.tve.ui.components.presenters.AuthNavigator
import com.veltavo.tve.ui.components.utils.AdvertisingIdProvider
import timber.log.Timber

/**
 * Registers the app's factories, providers, trackers and plugins with the Luna SDK.
 */
class LunaSdkInitializer(
    private val lunaSDK: LunaComponent,
    private val context: Context,
    private val componentFactoriesProvider: TemplateFactoryProvider,
    private val pageFactoriesProvider: PageFactoryHolder,
    private val navBarItemsProvider: NavItemsProvider,
    private val advertisingIdUtils: AdvertisingIdProvider,
    private val clientAttributes: ClientAttributes,
    private val productAttributes: ProductAttributes,
    private val getConfigUseCase: GetConfigUseCase,
    private val analyticsManager: AnalyticTrackerGroup,
    private val eventStreamCastPluginFactory: EventStreamCastPluginFactory,
    private val progressViewFactoryProvider: TemplateProvider,
    private val adTechMetaPublisherRegister: AdTechPublisherRegistry,
){
    private var featuresInitialized = false

    /**
     *  Creates and registers all callbacks to other sdk's
     *  services, datasources, repositories. Runs only once.
     */
    @Synchronized
    fun initialize() {
        // Repeated calls do nothing, so factories, trackers and the view provider are never
        // registered twice.
        if (!featuresInitialized) {
            // The template engine is configured before anything else that the engine or pages may
            // rely on.
            registerTemplateEngine()
            registerNavBarItems()
            registerAnalyticsTrackers()
            registerPresentationFactories()
            // Set before the remaining steps, so if one of them throws, a later call will not
            // retry any of the registration.
            featuresInitialized = true
            applyFeatureConfig()
            setupProgressViews()
            registerViewProvider()
            // Feature flags are enabled last, after every factory and provider is registered.
            lunaSDK.featureService.featureFlags.setEnabled(true)
        }
    }

    private fun registerPresentationFactories() {
        lunaSDK.presentationProvider.content = ErrorOverlayFactory()
        // The sign-in that Luna's login feature opens (the player's TV-provider sign-in) is the app's.
        lunaSDK.featureFlags.initialize(LoginFeature.Config(AuthNavigator(context)))
    }

    /**
     * Registers the page and component factories with the template engine
     */
    protected fun registerTemplateEngine() {
        lunaSDK.templateEngine.configure(
            TemplateEngine.Configuration(
                TemplateFactories(
                    pageFactoriesProvider.pageFactories,
                    componentFactoriesProvider.getTemplates(),
                ),
                TemplateEngine.ComponentSelection.SELECTED_COMPONENTS
            )
        )
    }

    /**
     * Registers dependency provider for view binders
     */
    protected fun registerViewProvider() {
        lunaSDK.getDependencyRegistry().register(DependencyHolder())
    }

    /**
     * Subscribes to the SDK state and registers the video plugins
     * when they are not registered yet.
     */
    fun subscribeToSdkEvents() {
        // The subscription is not kept, so each call adds another observer; the
        // isInitialized check in onSdkReady keeps the plugins from being added twice.
        lunaSDK.observeState()
            .subscribe(::onSdkReady, ::logError)
    }

    private fun registerNavBarItems() {
        lunaSDK.featureSettings.setNavBarItems(
            navBarItemsProvider.getNavItems(context)
        )
    }

    private fun applyFeatureConfig() {
        lunaSDK.installDebugModule(
            configParser = getConfigUseCase
        )
    }

    /**
     * Sets up the progress views through [progressViewFactoryProvider].
     */
    private fun setupProgressViews() {
        progressViewFactoryProvider.register()
    }

    /**
     * The provider's template (the progress views), when it has one, joins the component factories
     * the engine was configured with; NullTemplateProvider has none.
     */
    private fun TemplateProvider.register() {
        getTemplate()?.let { template ->
            lunaSDK.templateEngine.configure(
                TemplateEngine.Configuration(
                    TemplateFactories(
                        pageFactoriesProvider.pageFactories,
                        componentFactoriesProvider.getTemplates() + template,
                    ),
                    TemplateEngine.ComponentSelection.SELECTED_COMPONENTS
                )
            )
        }
    }

    private fun registerAnalyticsTrackers() {
        lunaSDK.analytics.initialize(analyticsManager.trackers)
    }

    private fun logError(error: Throwable?) {
        Timber.e(error)
    }

    private fun onSdkReady(state: Unit) {
        lunaSDK.run {
            // Every emitted state is checked, so plugins and publishers start only on the first
            // emission that finds no plugins registered.
            if (!videoPlugin.isInitialized) {
                videoPlugin
                    .initialize(listOf(createAdClickPlugin(), eventStreamCastPluginFactory))
                // Publishers start in the same guarded block, so they start at most once per
                // registration of the plugins.
                adTechMetaPublisherRegister.startPublishers()
            }
        }
    }

    private fun createAdClickPlugin() =
        AdClickPlugin(
            AdClickConfig(
                highlightColorId = R.color.brand_highlight_alpha_25,
                cardMainColorId = R.color.brand_highlight_alpha_25,
                highlightBackgroundBelow = true,
                loadingAnimationEnabled = true,
            )
        )

}
