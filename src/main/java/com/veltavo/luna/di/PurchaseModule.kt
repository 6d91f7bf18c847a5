package com.veltavo.luna.di

import com.veltavo.luna.billing.UnpaidBillingSource
import com.veltavo.luna.data.datasources.InAppPurchaseCacheDataSource
import com.veltavo.luna.data.datasources.InAppPurchaseDataSource
import com.veltavo.luna.data.datasources.RemoteDataSource
import com.veltavo.luna.data.datasources.RemoteDataSourceImpl
import com.veltavo.luna.data.models.mappers.BootstrapInfoMapper
import com.veltavo.luna.data.network.BootstrapDataSource
import com.veltavo.luna.data.repository.BootstrapRepository
import com.veltavo.luna.data.repository.HomeTerritoryHintRepository
import com.veltavo.luna.data.repository.InAppPurchaseRepository
import com.veltavo.luna.data.repository.PricePlanRepository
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
import com.veltavo.luna.features.BootstrapFeature
import com.veltavo.luna.features.purchase.PurchaseAnalyticsHolder
import com.veltavo.luna.features.purchase.PurchaseBillingClient
import com.veltavo.luna.features.purchase.PurchaseFeature
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * The purchase and bootstrap features LunaComponent injects (PurchaseFeature, LoginFeature's
 * PurchaseLoginSyncUseCase, BootstrapFeature) with what they take. The billing client answers
 * UNPAID (UnpaidBillingSource, a stand-in); the data sources the tree only names as empty
 * interfaces are empty objects.
 */
val PurchaseModule: Module = module {
    // Billing: the stand-in, never paid.
    single { PurchaseBillingClient().apply { iapBillingClient = UnpaidBillingSource } }
    singleOf(::PurchaseLoginSyncUseCase)
    singleOf(::IapBillingHolder)
    singleOf(::PurchaseAnalyticsHolder)

    // Entitlements and subscriptions.
    single<CheckUserEntitlementsUseCase> { CheckUserEntitlementsUseCaseImpl(get(), get()) }
    single<GetUserSubscriptionsUseCase> { GetUserSubscriptionsUseCaseImpl(get()) }
    single { UserSubscriptionsHolder(get()) }
    singleOf(::SubscriptionStatusChecker)
    singleOf(::EuPortabilityObserver)
    singleOf(::PartnerAttributesUseCase)
    singleOf(::UpdateUserUseCase)

    // Products, price plans and purchases.
    single<InAppPurchaseCacheDataSource> { object : InAppPurchaseCacheDataSource {} }
    single<InAppPurchaseDataSource> { object : InAppPurchaseDataSource {} }
    single<RemoteDataSource> { RemoteDataSourceImpl() }
    singleOf(::InAppPurchaseRepository)
    single<PricePlanSelectionRepository> { PricePlanRepository(get(), get(), get()) }
    singleOf(::ProductsForPackageUseCase)
    singleOf(::PurchaseSetupUseCase)
    singleOf(::RegisterPurchaseUseCase)
    singleOf(::PurchaseFlowUseCase)
    single<PurchaseUseCase> { PurchaseUseCaseImpl(get()) }
    single<PurchaseValidationUseCase> { PurchaseValidationUseCaseImpl(get()) }
    single<PricePlanSelector> { PricePlanSelectorImpl(get()) }
    single<PricePlanSelectionUseCase> { PricePlanSelectionUseCaseImpl(get()) }
    single<SelectedProductUseCase> { object : SelectedProductUseCase {} }
    single<InAppPurchaseUseCase> { InAppPurchaseUseCaseImpl(get()) }
    singleOf(::PurchaseFeature)

    // Bootstrap.
    single<BootstrapDataSource> { object : BootstrapDataSource {} }
    singleOf(::BootstrapInfoMapper)
    singleOf(::BootstrapRepository)
    single(definition = SessionBootstrapTaskFactory)
    singleOf(::HomeTerritoryHintRepository)
    single(definition = BootstrapUseCaseFactory)
    single<HomeTerritoryHintLoader> { HomeTerritoryHintUseCase(get()) }
    single<TerritoryOptionsRepository> { object : TerritoryOptionsRepository {} }
    single<TerritoryOptionsLoader> { TerritoryOptionsUseCase(get()) }
    single { BootstrapFeature(get(), get(), get(), get()) }
}
