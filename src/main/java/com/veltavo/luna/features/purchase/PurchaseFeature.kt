/*
 * Entry point for in-app purchases. It is configured with an IapConfig, exposes a stream of
 * purchase events and launches the purchase state watcher activity. Much of its public API comes
 * from Kotlin interface delegation: PurchaseUseCase, PricePlanSelector, SelectedProductUseCase and
 * InAppPurchaseUseCase members are forwarded to the matching constructor arguments. The config has
 * to be set before startPurchaseFlow is called.
 */
package com.veltavo.luna.features.purchase

import android.content.Context
import android.content.Intent
import com.veltavo.common.coroutines.CoroutineContextProvider
import com.veltavo.common.rx.LastValueSubject
import com.veltavo.luna.billing.BillingSource
import com.veltavo.luna.domain.usecases.login.GetUserLoginStateUseCase
import com.veltavo.luna.domain.usecases.purchase.InAppPurchaseUseCase
import com.veltavo.luna.domain.usecases.purchase.PricePlanSelectionUseCase
import com.veltavo.luna.domain.usecases.purchase.PricePlanSelector
import com.veltavo.luna.domain.usecases.purchase.ProductsForPackageUseCase
import com.veltavo.luna.domain.usecases.purchase.PurchaseFlowUseCase
import com.veltavo.luna.domain.usecases.purchase.PurchaseSetupUseCase
import com.veltavo.luna.domain.usecases.purchase.PurchaseUseCase
import com.veltavo.luna.domain.usecases.purchase.PurchaseValidationUseCase
import com.veltavo.luna.domain.usecases.purchase.RegisterPurchaseUseCase
import com.veltavo.luna.domain.usecases.purchase.SelectedProductUseCase
import com.veltavo.luna.domain.usecases.subscriptions.EuPortabilityObserver
import com.veltavo.luna.domain.usecases.subscriptions.IapBillingHolder
import com.veltavo.luna.domain.usecases.subscriptions.SubscriptionStatusChecker
import com.veltavo.luna.domain.usecases.subscriptions.UserSubscriptionsHolder
import com.veltavo.luna.domain.usecases.user.UpdateUserUseCase
import com.veltavo.luna.features.BaseFeature
import com.veltavo.luna.features.LoginFeature
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable

/**
 * Calls to the four delegated interfaces go straight to the injected objects. Passing a different
 * object for one of those arguments changes how this feature answers those calls without any
 * change here.
 */
class PurchaseFeature(private val applicationContext: Context,
                      private val getAllPackagesUseCase: PurchaseSetupUseCase,
                      private val getProductsForPackageUseCase: ProductsForPackageUseCase,
                      private val loginStateUseCase: GetUserLoginStateUseCase,
                      private val authFeature: LoginFeature,
                      private val checkUserPackageEntitlementUseCase: SubscriptionStatusChecker,
                      private val iapPurchaseUseCase: IapBillingHolder,
                      private val iapBillingClientProvider: PurchaseBillingClient,
                      private val registerPurchaseUseCase: RegisterPurchaseUseCase,
                      private val euPortabilityCheckUseCase: EuPortabilityObserver,
                      private val checkRegisteredPurchaseUseCase: PurchaseFlowUseCase,
                      private val iapAnalyticsEventPublisher: PurchaseAnalyticsHolder,
                      private val refreshUserInfoCacheUseCase: UpdateUserUseCase,
                      private val checkUserIapUseCase: PurchaseUseCase,
                      private val validateNoPausedSubscriptionUseCase: UserSubscriptionsHolder,
                      private val storeSelectedPricePlanUseCase: PurchaseValidationUseCase,
                      private val getSelectedPricePlanUseCase: PricePlanSelector,
                      private val getSelectedProductUseCase: SelectedProductUseCase,
                      private val clearSelectedPricePlanUseCase: PricePlanSelectionUseCase,
                      private val getActiveInAppPurchaseUseCase: InAppPurchaseUseCase,
                      private val coroutineContextProvider: CoroutineContextProvider
) : BaseFeature<PurchaseFeature.IapConfig>(),
    PurchaseUseCase by checkUserIapUseCase,
    PricePlanSelector by getSelectedPricePlanUseCase,
    SelectedProductUseCase by getSelectedProductUseCase,
    InAppPurchaseUseCase by getActiveInAppPurchaseUseCase {

    // Backs observePurchaseEvents, which hands it out typed only as an Observable of
    // PurchaseEvent.
    private val purchaseEvents = LastValueSubject<PurchaseEvent>()
    private val disposables = CompositeDisposable()
    // A single exception instance is created with the feature and thrown on every failed check.
    // Each throw therefore carries the stack trace recorded at construction, not at the failing
    // call.
    private val notInitializedException = RuntimeException("AuthFeature not initialized")

    fun observePurchaseEvents(): Observable<PurchaseEvent> = purchaseEvents

    fun startPurchaseFlow(context: Context) {
        // Guard run before launching anything: it throws notInitializedException when
        // entitlementListener is null.
        config.entitlementListener ?: throw notInitializedException
        // Starts the watcher intent from the caller's context rather than applicationContext.
        context.startActivity(config.purchaseStateWatcherIntent)
    }

    // Empty companion named IapConstants; its members are reachable through PurchaseFeature or
    // PurchaseFeature.IapConstants.
    companion object IapConstants

    // Marker interface with no members; IapConfig requires an instance of it as
    // entitlementListener.
    interface PurchaseFlowListener

    // Configuration for this feature: a billing source, intents for the watcher, product selector
    // and confirmation screens, and the listener. Among the intents only productSelectorIntent is
    // required; the other two default to null.
    data class IapConfig(
        val iapBillingClient: BillingSource,
        val purchaseStateWatcherIntent: Intent? = null,
        val productSelectorIntent: Intent,
        val purchaseConfirmationIntent: Intent? = null,
        val entitlementListener: PurchaseFlowListener)

}
