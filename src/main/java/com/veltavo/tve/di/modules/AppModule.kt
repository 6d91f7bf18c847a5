/*
 * Registers the app's Koin bindings: each definition in the module calls a matching create or
 * provide function, passing the resolving Scope and the call's ParametersHolder. Those functions
 * build the implementation and resolve its constructor arguments with koinScope.get(), where the
 * expected parameter type chooses the binding. `single` definitions are built once on first
 * request and then shared; `factory` definitions are rebuilt on every request. Several bindings
 * come from other bindings rather than being constructed: CastContext from CastContextProvider,
 * ContentFeature and the cast metadata from LunaComponent, and PluginManager from the qualified
 * Branch plugin.
 */
package com.veltavo.tve.di.modules

import com.veltavo.luna.analytics.EventListener
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.mobile.presentation.dialog.LunaDialogActivity
import com.veltavo.luna.presentation.dialog.DialogLauncher
import com.veltavo.tve.ChromecastConfigMapper
import com.veltavo.tve.cast.CastAvailabilityChecker
import com.veltavo.tve.cast.CastButtonProvider
import com.veltavo.tve.cast.CastContextProvider
import com.veltavo.tve.data.reporting.ErrorEventReporter
import com.veltavo.tve.data.reporting.ErrorReporter
import com.veltavo.tve.data.reporting.NewRelicErrorReporter
import com.veltavo.tve.deeplink.AppRedirectDeepLinkParser
import com.veltavo.tve.deeplink.DeepLinkHandler
import com.veltavo.tve.deeplink.DeepLinkParser
import com.veltavo.tve.deeplink.HomeDeepLinkParser
import com.veltavo.tve.deeplink.LinkDeepLinkParser
import com.veltavo.tve.deeplink.LiveDeepLinkParser
import com.veltavo.tve.deeplink.LoginDeepLinkParser
import com.veltavo.tve.deeplink.OptinPushDeepLinkParser
import com.veltavo.tve.deeplink.M007DeepLinkIdParser
import com.veltavo.tve.deeplink.M007DeepLinkSlugParser
import com.veltavo.tve.deeplink.MyListDeepLinkParser
import com.veltavo.tve.deeplink.V002DeepLinkIdParser
import com.veltavo.tve.deeplink.V002DeepLinkSlugParser
import com.veltavo.tve.deeplink.V101DeepLinkIdParser
import com.veltavo.tve.deeplink.V101DeepLinkSlugParser
import com.veltavo.tve.deeplink.V102DeepLinkIdParser
import com.veltavo.tve.deeplink.V102DeepLinkSlugParser
import com.veltavo.tve.deeplink.V103DeepLinkIdParser
import com.veltavo.tve.deeplink.V103DeepLinkSlugParser
import com.veltavo.tve.deeplink.V201DeepLinkIdParser
import com.veltavo.tve.deeplink.V201DeepLinkSlugParser
import com.veltavo.tve.deeplink.VodDeepLinkParser
import com.veltavo.tve.legacymigration.providers.LegacyValueProvider
import com.veltavo.tve.marketing.branch.BranchSdkHelper
import com.veltavo.tve.marketing.branch.BranchSessionPlugin
import com.veltavo.tve.player.CastSenderProvider
import com.veltavo.tve.player.OverlayProvider
import com.veltavo.tve.player.helper.ContextCallbackHelper
import com.veltavo.tve.player.helper.PictureInPictureActions
import com.veltavo.tve.player.helper.PictureInPictureHelper
import com.veltavo.tve.player.helper.RemoteActionProvider
import com.veltavo.tve.plugins.infrastructure.InfrastructurePlugin
import com.veltavo.tve.plugins.infrastructure.PluginManager
import com.veltavo.tve.presentation.DefaultSplashLauncher
import com.veltavo.tve.presentation.DefaultTemplateFactoryProvider
import com.veltavo.tve.presentation.NullTemplateProvider
import com.veltavo.tve.presentation.TemplateFactoryProvider
import com.veltavo.tve.presentation.TemplateProvider
import com.veltavo.tve.presentation.createPageOpener
import com.veltavo.tve.presentation.providers.DefaultDeepLinkParser
import com.veltavo.tve.presentation.providers.DefaultNavItemsProvider
import com.veltavo.tve.presentation.providers.LegacyAuthorizationProvider
import com.veltavo.tve.presentation.providers.NavItemsProvider
import com.veltavo.tve.presentation.providers.NavigationAnalyticsTracker
import com.veltavo.tve.provider.OrientationLockImpl
import com.veltavo.tve.provider.PipReceiverRegistrarImpl
import com.veltavo.tve.provider.PipRemoteActionsHandlerImpl
import com.veltavo.tve.provider.PlayerOverlayProvider
import com.veltavo.tve.provider.RemoteActionFactoryImpl
import com.veltavo.tve.provider.cast.CastAppIdProvider as CastAppIdProvider2
import com.veltavo.tve.provider.cast.CastIntegrationImpl
import com.veltavo.tve.provider.cast.CastSenderControllerFactory
import com.veltavo.tve.sso.SsoReauthTimer
import com.veltavo.tve.sso.SsoReauthTimerImpl
import com.veltavo.tve.ui.components.presenters.AuthNavigator
import com.veltavo.tve.ui.components.presenters.ModePresenter
import com.veltavo.tve.utils.PageOpener
import com.veltavo.tve.utils.ResourceProvider
import com.veltavo.tve.watchnext.di.watchNextModule
import com.google.android.gms.cast.framework.CastContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Every factory function here ignores its ParametersHolder, so callers gain nothing by passing
 * parameters through `get`.
 */
object AppModule {

    /**
     * Tags the Branch InfrastructurePlugin definition; createPluginRegistry resolves it with this
     * same qualifier, and a lookup without the qualifier would not match this definition.
     */
    val branchPluginQualifier = StringQualifier("branchPluginQualifier")

    /**
     * Definitions resolve lazily when an instance is first requested, so their order in this block
     * does not need to follow their dependencies.
     */
    val appModule = module {
        single { createAppPresenter(this, it)}
        single { createPresentersBinding(this, it)}
        single { createProviderFactory(this, it) }
        single { createDialogFactory(this, it) }
        single { createPresenterImpl(this, it) }
        single { createDeepLinkHandlers(this, it) }
        single { createReportingSink(this, it) }
        single { createLegacyMigrationProvider(this, it) }
        single { createReportingTracker(this, it) }
        single { createCastHandler(this, it) }
        // Being a factory, each request reads castContext again from the one shared
        // CastContextProvider.
        factory { provideCastContext(this, it) }
        single { provideLunaFeature(this, it) }
        factory { createCastHelper(this, it) }
        factory { createCastProvider(this, it) }
        factory { createTveConfig(this, it) }
        // Single scoped to the qualifier, so only lookups that pass branchPluginQualifier receive
        // this plugin.
        single(branchPluginQualifier) { createBranchPlugin(this, it) }
        single { createPluginRegistry(this, it) }
        single { createSsoManager(this, it) }
        single { createNavigator(this, it) }
        single { createEventListener(this, it) }
        single { createUtilsHelper(this, it) }
        single { createUtilsProvider(this, it) }
        single { createDeepLinkProvider(this, it) }
        single { createPlayerHelper(this, it) }
        single { createPlayerDataHelper(this, it) }
        single { createPlayerEventHelper(this, it) }
        single { createPlayerStateHelper(this, it) }
        factory { createCastPlayer(this, it) }
        factory{ createPlayerProvider(this, it) }
        watchNextModule
    }


    /**
     * The bare get() resolves whatever type DefaultTemplateFactoryProvider's constructor expects.
     */
    fun createAppPresenter(koinScope: Scope, _params: ParametersHolder): TemplateFactoryProvider =
        DefaultTemplateFactoryProvider(koinScope.get())

    fun createPresentersBinding(koinScope: Scope, _params: ParametersHolder): com.veltavo.luna.features.LoginFeature.AuthModeLauncher =
        AuthNavigator(koinScope.get())

    fun createEventListener(koinScope: Scope, _params: ParametersHolder): EventListener =
        NavigationAnalyticsTracker(koinScope.get())

    fun createProviderFactory(koinScope: Scope, _params: ParametersHolder): NavItemsProvider =
        DefaultNavItemsProvider()

    /**
     * DefaultSplashLauncher is bound here under the ResourceProvider type, so injection points
     * asking for ResourceProvider receive it.
     */
    fun createUtilsHelper(koinScope: Scope, _params: ParametersHolder): ResourceProvider =
        DefaultSplashLauncher()

    fun createUtilsProvider(koinScope: Scope, _params: ParametersHolder): PageOpener =
        createPageOpener()

    fun createDeepLinkProvider(koinScope: Scope, _params: ParametersHolder): DeepLinkParser =
        DefaultDeepLinkParser()

    /**
     * Each player helper is a no-argument implementation registered as a single, so one instance
     * is shared by everything that injects its interface.
     */
    fun createPlayerHelper(koinScope: Scope, _params: ParametersHolder): PictureInPictureActions =
        PipRemoteActionsHandlerImpl()

    fun createPlayerDataHelper(koinScope: Scope, _params: ParametersHolder): ContextCallbackHelper =
        OrientationLockImpl()

    fun createPlayerEventHelper(koinScope: Scope, _params: ParametersHolder): RemoteActionProvider =
        RemoteActionFactoryImpl()

    fun createPlayerStateHelper(koinScope: Scope, _params: ParametersHolder): PictureInPictureHelper =
        PipReceiverRegistrarImpl()

    /**
     * Factory definition: every request builds a new CastSenderControllerFactory.
     */
    fun createCastPlayer(koinScope: Scope, _params: ParametersHolder): CastSenderProvider =
        CastSenderControllerFactory()

    /**
     * Also a factory, so each request builds a new overlay provider and resolves its dependency
     * from the scope again.
     */
    fun createPlayerProvider(koinScope: Scope, _params: ParametersHolder): OverlayProvider =
        PlayerOverlayProvider(koinScope.get())

    /**
     * The launcher receives the activity class it works with, not an instance; no Koin lookup is
     * needed.
     */
    fun createDialogFactory(koinScope: Scope, _params: ParametersHolder): DialogLauncher =
        DialogLauncher(LunaDialogActivity::class.java)

    /**
     * Both arguments are resolved from the scope by ModePresenter's constructor parameter types
     * when the single is first created.
     */
    fun createPresenterImpl(koinScope: Scope, _params: ParametersHolder): ModePresenter =
        ModePresenter(koinScope.get(), koinScope.get())

    /**
     * Built once because the definition is a single, so every consumer of List<DeepLinkHandler>
     * shares this one list instance.
     */
    fun createDeepLinkHandlers(
        koinScope: Scope,
        _params: ParametersHolder
    ): List<DeepLinkHandler> {
        // arrayListOf keeps insertion order, so consumers that iterate the list see the parsers in
        // the order written here, with the opt-in-push parser appended last.
        val deepLinkHandlers = arrayListOf(
            HomeDeepLinkParser(),
            M007DeepLinkIdParser(),
            M007DeepLinkSlugParser(),
            LinkDeepLinkParser(),
            AppRedirectDeepLinkParser(),
            LiveDeepLinkParser(),
            VodDeepLinkParser(),
            V101DeepLinkIdParser(),
            V002DeepLinkIdParser(),
            V102DeepLinkIdParser(),
            V103DeepLinkIdParser(),
            V201DeepLinkIdParser(),
            V103DeepLinkSlugParser(),
            V102DeepLinkSlugParser(),
            V101DeepLinkSlugParser(),
            V002DeepLinkSlugParser(),
            V201DeepLinkSlugParser(),
            MyListDeepLinkParser(),
            LoginDeepLinkParser()
        )
        // The opt-in-push link (a push's deep link) needs its parser too: DeeplinkViewModel routes "/optin-push".
        deepLinkHandlers.add(OptinPushDeepLinkParser())
        // Returns 20 handlers: the 19 listed above plus OptinPushDeepLinkParser.
        return deepLinkHandlers
    }

    /**
     * Error reports are sent through New Relic; the reporter's one dependency comes from the
     * scope.
     */
    fun createReportingSink(koinScope: Scope, _params: ParametersHolder): ErrorReporter =
        NewRelicErrorReporter(koinScope.get())

    /**
     * Registered under the LegacyValueProvider type, so legacy-migration code receives the
     * authorization provider.
     */
    fun createLegacyMigrationProvider(koinScope: Scope, _params: ParametersHolder): LegacyValueProvider =
        LegacyAuthorizationProvider(koinScope.get(), koinScope.get())

    /**
     * Built from two scope-resolved dependencies and registered under its own concrete type.
     */
    fun createReportingTracker(koinScope: Scope, _params: ParametersHolder): ErrorEventReporter =
        ErrorEventReporter(koinScope.get(), koinScope.get())

    /**
     * CastContextProvider is a single, so the factory below always reads castContext from this
     * same instance.
     */
    fun createCastHandler(koinScope: Scope, _params: ParametersHolder): CastContextProvider =
        CastContextProvider(koinScope.get(), koinScope.get())

    /**
     * Requires CastContextProvider to be resolvable; an exception from that lookup or from the
     * property read propagates to whoever injects CastContext.
     */
    fun provideCastContext(koinScope: Scope, _params: ParametersHolder): CastContext =
        koinScope.get<CastContextProvider>().castContext

    /**
     * Captures LunaComponent.presentationProvider once when this single is created; a later change
     * to that property is not reflected here.
     */
    fun provideLunaFeature(koinScope: Scope, _params: ParametersHolder): com.veltavo.luna.features.ContentFeature =
        koinScope.get<LunaComponent>().presentationProvider

    fun createCastHelper(koinScope: Scope, _params: ParametersHolder): CastAvailabilityChecker =
        CastAvailabilityChecker(koinScope.get())

    /**
     * A new CastAppIdProvider2 is built and wrapped in CastIntegrationImpl on every request,
     * because the definition is a factory.
     */
    fun createCastProvider(koinScope: Scope, _params: ParametersHolder): CastButtonProvider =
        CastIntegrationImpl(CastAppIdProvider2(koinScope.get()))

    /**
     * Rebuilt on each request around LunaComponent's castMetadataFeature, so each mapper reads
     * that feature from the component at creation time.
     */
    fun createTveConfig(koinScope: Scope, _params: ParametersHolder): ChromecastConfigMapper =
        ChromecastConfigMapper(koinScope.get<LunaComponent>().castMetadataFeature)

    /**
     * BranchSdkHelper is constructed directly, not resolved from Koin, so this plugin owns its own
     * helper; the second argument comes from the scope.
     */
    fun createBranchPlugin(koinScope: Scope, _params: ParametersHolder): InfrastructurePlugin =
        BranchSessionPlugin(BranchSdkHelper(), koinScope.get())

    /**
     * Passes the qualifier so the Branch plugin single is the one handed to PluginManager.
     */
    fun createPluginRegistry(koinScope: Scope, _params: ParametersHolder): com.veltavo.tve.plugins.infrastructure.PluginManager =
        PluginManager(koinScope.get(branchPluginQualifier))

    fun createSsoManager(koinScope: Scope, _params: ParametersHolder): SsoReauthTimer =
        SsoReauthTimerImpl()

    /**
     * Binds NullTemplateProvider to TemplateProvider, so TemplateProvider injection points receive
     * that implementation.
     */
    fun createNavigator(koinScope: Scope, _params: ParametersHolder): TemplateProvider =
        NullTemplateProvider()
}
