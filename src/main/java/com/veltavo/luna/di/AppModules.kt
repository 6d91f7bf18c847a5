/*
 * Groups Koin definitions into modules by kind, with one function per kind. Most functions build a
 * new Module on every call; startup, getNavigators, getInteractors, getServices and getProviders
 * return modules declared elsewhere instead. Entries made with single or singleOf are built once
 * per graph, on first lookup. Factories are built on every lookup, and viewModel entries once per
 * owning ViewModelStore. Each get() is resolved by type only when its consumer is first created,
 * so a missing binding fails then, not when the module is loaded.
 */
package com.veltavo.luna.di

import android.content.Context
import android.os.Build
import androidx.lifecycle.Lifecycle
import com.veltavo.luna.billing.UnpaidBillingSource
import com.veltavo.luna.data.datasources.InAppPurchaseCacheDataSource
import com.veltavo.luna.data.datasources.InAppPurchaseDataSource
import com.veltavo.luna.data.datasources.RemoteDataSource
import com.veltavo.luna.data.datasources.RemoteDataSourceImpl
import com.veltavo.luna.data.models.mappers.BootstrapInfoMapper
import com.veltavo.luna.data.models.mappers.LunaArgsToParamsMapper
import com.veltavo.luna.data.network.BootstrapDataSource
import com.veltavo.luna.data.player.PlayerPreferencesMapper
import com.veltavo.luna.data.providers.LocaleProvider
import com.veltavo.luna.data.repository.BootstrapRepository
import com.veltavo.luna.data.repository.HomeTerritoryHintRepository
import com.veltavo.luna.data.repository.InAppPurchaseRepository
import com.veltavo.luna.data.repository.PricePlanRepository
import com.veltavo.luna.data.repository.mappers.SUserToUserMapper
import com.veltavo.luna.domain.di.BootstrapUseCaseFactory
import com.veltavo.luna.domain.di.SessionBootstrapTaskFactory
import com.veltavo.luna.domain.repository.PricePlanSelectionRepository
import com.veltavo.luna.domain.repository.TerritoryOptionsRepository
import com.veltavo.luna.domain.usecases.bootstrap.HomeTerritoryHintLoader
import com.veltavo.luna.domain.usecases.bootstrap.HomeTerritoryHintUseCase
import com.veltavo.luna.domain.usecases.bootstrap.TerritoryOptionsLoader
import com.veltavo.luna.domain.usecases.bootstrap.TerritoryOptionsUseCase
import com.veltavo.luna.domain.usecases.login.PurchaseLoginSyncUseCase
import com.veltavo.luna.domain.usecases.purchase.InAppPurchaseUseCase
import com.veltavo.luna.domain.usecases.purchase.InAppPurchaseUseCaseImpl
import com.veltavo.luna.domain.usecases.purchase.PricePlanSelectionUseCase
import com.veltavo.luna.domain.usecases.purchase.PricePlanSelectionUseCaseImpl
import com.veltavo.luna.domain.usecases.purchase.PricePlanSelector
import com.veltavo.luna.domain.usecases.purchase.PricePlanSelectorImpl
import com.veltavo.luna.domain.usecases.purchase.ProductsForPackageUseCase
import com.veltavo.luna.domain.usecases.purchase.PurchaseFlowUseCase
import com.veltavo.luna.domain.usecases.purchase.PurchaseSetupUseCase
import com.veltavo.luna.domain.usecases.purchase.PurchaseUseCase
import com.veltavo.luna.domain.usecases.purchase.PurchaseUseCaseImpl
import com.veltavo.luna.domain.usecases.purchase.PurchaseValidationUseCase
import com.veltavo.luna.domain.usecases.purchase.PurchaseValidationUseCaseImpl
import com.veltavo.luna.domain.usecases.purchase.RegisterPurchaseUseCase
import com.veltavo.luna.domain.usecases.purchase.SelectedProductUseCase
import com.veltavo.luna.domain.usecases.subscriptions.CheckUserEntitlementsUseCase
import com.veltavo.luna.domain.usecases.subscriptions.CheckUserEntitlementsUseCaseImpl
import com.veltavo.luna.domain.usecases.subscriptions.EuPortabilityObserver
import com.veltavo.luna.domain.usecases.subscriptions.GetUserSubscriptionsUseCase
import com.veltavo.luna.domain.usecases.subscriptions.GetUserSubscriptionsUseCaseImpl
import com.veltavo.luna.domain.usecases.subscriptions.IapBillingHolder
import com.veltavo.luna.domain.usecases.subscriptions.SubscriptionStatusChecker
import com.veltavo.luna.domain.usecases.subscriptions.UserSubscriptionsHolder
import com.veltavo.luna.domain.usecases.user.PartnerAttributesUseCase
import com.veltavo.luna.domain.usecases.user.UpdateUserUseCase
import com.veltavo.luna.features.FeatureManager
import com.veltavo.luna.features.analytics.UserAnalyticsFeature
import com.veltavo.luna.features.purchase.PurchaseAnalyticsHolder
import com.veltavo.luna.features.purchase.PurchaseBillingClient
import com.veltavo.luna.infrastructure.AndroidLocaleProvider
import com.veltavo.luna.mappers.LunaErrorMapper
import com.veltavo.luna.mappers.MapperMarker
import com.veltavo.luna.mappers.PlayerErrorMapper
import com.veltavo.luna.presentation.RotationPlayerInterface
import com.veltavo.luna.presentation.SystemAutoRotationHelper
import com.veltavo.luna.presentation.arkose.ArkoseViewModel
import com.veltavo.luna.presentation.debug.DebugViewModel
import com.veltavo.luna.presentation.interfaces.AutoRotationHelper
import com.veltavo.luna.presentation.interfaces.PlayerInterface
import com.veltavo.luna.presentation.viewmodel.ApplicationRestartViewModel
import com.veltavo.luna.presentation.viewmodel.AuthViewModel
import com.veltavo.luna.presentation.viewmodel.EuPortabilityViewModel
import com.veltavo.luna.presentation.viewmodel.PageViewModel
import com.veltavo.luna.presentation.viewmodel.TabbedPageViewModel
import com.veltavo.luna.presentation.viewmodel.TabbedPageViewModel2
import com.veltavo.luna.presentation.viewmodel.helpers.ComponentRenderHelper
import com.veltavo.luna.presentation.viewmodel.helpers.ShowComponentsLoader
import com.veltavo.luna.presentation.viewmodel.helpers.TabbedPageHelper
import com.veltavo.luna.templateengine.componentsUpdate.LunaComponentsUpdater
import com.veltavo.luna.utils.AppRestarter
import com.veltavo.luna.utils.ComponentNameProvider
import com.veltavo.luna.utils.LanguageManager
import com.veltavo.luna.utils.LauncherComponentNameProvider
import com.veltavo.luna.utils.OrientationListener
import com.veltavo.luna.utils.SimpleOrientationListener
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * The feature modules of Luna's own Koin graph (see [KoinManager]), and its definitions by kind;
 * the layers' own definitions are in DataDiModule, DomainDiModule and PresentationDiModule.
 */
object AppModules {
    /**
     * Threshold for smallestScreenWidthDp in getConfigs: a device whose smallest width is below
     * 600 dp counts as a phone. For example, 411 dp gives true and 800 dp gives false.
     */
    private const val TABLET_MIN_WIDTH_DP = 600

    /**
     * Startup gets only the feature-flag module, and this function builds nothing new.
     */
    fun startup(): Module = FeatureFlagsModule

    /**
     * Each get() fills one constructor argument by type when the view model is created. The number
     * of get() calls must match the constructor, and every argument type must be bound in some
     * loaded module.
     */
    fun getViewModels(): Module = module {
        viewModel { PageViewModel(get(), get(), get(), get(), get()) }
        viewModel { TabbedPageViewModel(get(), get()) }
        viewModel { TabbedPageViewModel2(get()) }
        viewModel { AuthViewModel(get(), get(), get(), get(), get()) }
        viewModel { ArkoseViewModel(get()) }
        viewModel { ApplicationRestartViewModel(get()) }
        viewModel { EuPortabilityViewModel(get()) }
        viewModel { DebugViewModel(get(), get(), get(), get(), get()) }
    }

    /** Purchase, subscription and bootstrap use cases. */
    fun getUseCases(): Module = module {
        // singleOf resolves every constructor parameter by type, so adding a parameter to one of
        // these classes needs no edit here but does need a binding for the new type.
        singleOf(::PurchaseLoginSyncUseCase)
        // Binding under the interface type means consumers must ask for
        // CheckUserEntitlementsUseCase; a request for the Impl class itself finds nothing. The
        // same holds for every single<Interface> entry below.
        single<CheckUserEntitlementsUseCase> { CheckUserEntitlementsUseCaseImpl(get(), get()) }
        single<GetUserSubscriptionsUseCase> { GetUserSubscriptionsUseCaseImpl(get()) }
        singleOf(::SubscriptionStatusChecker)
        singleOf(::EuPortabilityObserver)
        singleOf(::PartnerAttributesUseCase)
        singleOf(::UpdateUserUseCase)
        singleOf(::ProductsForPackageUseCase)
        singleOf(::PurchaseSetupUseCase)
        singleOf(::RegisterPurchaseUseCase)
        singleOf(::PurchaseFlowUseCase)
        single<PurchaseUseCase> { PurchaseUseCaseImpl(get()) }
        single<PurchaseValidationUseCase> { PurchaseValidationUseCaseImpl(get()) }
        single<PricePlanSelector> { PricePlanSelectorImpl(get()) }
        single<PricePlanSelectionUseCase> { PricePlanSelectionUseCaseImpl(get()) }
        // SelectedProductUseCase declares no members, so an empty anonymous object satisfies it,
        // and every lookup gets this one instance.
        single<SelectedProductUseCase> { object : SelectedProductUseCase {} }
        single<InAppPurchaseUseCase> { InAppPurchaseUseCaseImpl(get()) }
        // The factory object is passed as the definition function itself. It receives the Koin
        // scope and parameters, and whatever it returns is kept as a singleton typed by its return
        // type.
        single(definition = SessionBootstrapTaskFactory)
        single(definition = BootstrapUseCaseFactory)
        // Consumers must depend on HomeTerritoryHintLoader or TerritoryOptionsLoader; the use case
        // classes are not bound under their own types.
        single<HomeTerritoryHintLoader> { HomeTerritoryHintUseCase(get()) }
        single<TerritoryOptionsLoader> { TerritoryOptionsUseCase(get()) }
    }

    fun getRepositories(): Module = module {
        singleOf(::InAppPurchaseRepository)
        // PricePlanRepository's three dependencies are resolved by type at first lookup, and it
        // can be reached only as PricePlanSelectionRepository.
        single<PricePlanSelectionRepository> { PricePlanRepository(get(), get(), get()) }
        singleOf(::BootstrapRepository)
        singleOf(::HomeTerritoryHintRepository)
        // TerritoryOptionsRepository declares no members, so an empty object fulfils it.
        single<TerritoryOptionsRepository> { object : TerritoryOptionsRepository {} }
    }

    /** The data sources the tree only names as empty interfaces are empty objects. */
    fun getData(): Module = module {
        single<InAppPurchaseCacheDataSource> { object : InAppPurchaseCacheDataSource {} }
        single<InAppPurchaseDataSource> { object : InAppPurchaseDataSource {} }
        // RemoteDataSourceImpl is built with no arguments, so it takes nothing from the graph.
        single<RemoteDataSource> { RemoteDataSourceImpl() }
        single<BootstrapDataSource> { object : BootstrapDataSource {} }
    }

    /** The billing client answers UNPAID (UnpaidBillingSource, a stand-in). */
    fun getManager(): Module = module {
        singleOf(::FeatureManager)
        singleOf(::LanguageManager)
        // The billing source is set inside apply before the client is returned, so no consumer
        // ever receives the client without one; every lookup shares this client.
        single { PurchaseBillingClient().apply { iapBillingClient = UnpaidBillingSource } }
        singleOf(::IapBillingHolder)
        single { UserSubscriptionsHolder(get()) }
    }

    /** Luna runs no background worker of its own. */
    fun getBackgroundWorker(): Module = module { }

    /**
     * Analytics holders: one instance each for the lifetime of the graph.
     */
    fun getTracker(): Module = module {
        singleOf(::UserAnalyticsFeature)
        singleOf(::PurchaseAnalyticsHolder)
    }

    /**
     * Each mapper is created once, on first lookup. LunaArgsToParamsMapper and BootstrapInfoMapper
     * have no constructor parameters, so they need no other binding.
     */
    fun getMapper(): Module = module {
        singleOf(::MapperMarker)
        singleOf(::LunaErrorMapper)
        singleOf(::PlayerErrorMapper)
        singleOf(::LunaArgsToParamsMapper)
        singleOf(::SUserToUserMapper)
        singleOf(::PlayerPreferencesMapper)
        singleOf(::BootstrapInfoMapper)
    }

    /**
     * Returns the navigation module declared elsewhere rather than building one.
     */
    fun getNavigators(): Module = NavigationModule

    /** Luna formats its texts where it shows them; it has no formatter to share. */
    fun getFormatter(): Module = module { }

    /**
     * The helpers here are factories, so each lookup gets a fresh instance; only the auto-rotation
     * helper and the player interface are shared singletons.
     */
    fun getUiComponents(): Module = module {
        // androidContext() throws if no Android context was registered when the graph was started.
        factory { ComponentRenderHelper(androidContext()) }
        factoryOf(::TabbedPageHelper)
        factoryOf(::LunaComponentsUpdater)
        factoryOf(::ShowComponentsLoader)
        single<AutoRotationHelper> { SystemAutoRotationHelper(androidContext()) }
        single<PlayerInterface> { RotationPlayerInterface(get()) }
        // The caller must pass a Lifecycle and then a Context, in that order, through
        // parametersOf. Each lookup builds a new OrientationListener around its own
        // SimpleOrientationListener.
        factory { (lifecycle: Lifecycle, context: Context) -> OrientationListener(lifecycle, SimpleOrientationListener(context)) }
    }

    /**
     * Like getNavigators, this function and the next two hand back modules declared elsewhere
     * under another group name.
     */
    fun getInteractors(): Module = PluginsModule

    fun getServices(): Module = ProfilesModule

    fun getProviders(): Module = PictureInPictureModule

    fun getConfigs(): Module = module {
        // The value is computed once, at first lookup, so it does not follow later configuration
        // changes. For example, a smallest width of 360 dp gives true and 720 dp gives false.
        single<Boolean>(isPhoneQualifier) { androidContext().resources.configuration.smallestScreenWidthDp < TABLET_MIN_WIDTH_DP }
        // Exposes the running SDK level as an injectable Int under its own qualifier, so consumers
        // can read it through the graph.
        single<Int>(sdkQualifier) { Build.VERSION.SDK_INT }
    }

    fun getUtils(): Module = module {
        // Each utility here is a singleton built from androidContext().
        single<ComponentNameProvider> { LauncherComponentNameProvider(androidContext()) }
        single<LocaleProvider> { AndroidLocaleProvider(androidContext()) }
        singleOf(::AppRestarter)
    }
}
