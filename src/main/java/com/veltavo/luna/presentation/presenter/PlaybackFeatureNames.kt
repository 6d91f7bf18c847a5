package com.veltavo.luna.presentation.presenter

import android.content.Context
import com.veltavo.luna.domain.models.Availability
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.features.purchase.PurchaseFeature
import com.veltavo.luna.presentation.viewmodel.LoginSource
import com.veltavo.luna.presentation.viewmodel.ScreenState

// The names the player's presenter uses for the sign-in and purchase features.

internal val LoginFeature.isEnabled: Boolean
    get() = isInitialized

internal val LoginFeature.userState: Availability
    get() = loginState

internal val Availability.isAnonymous: Boolean
    get() = isUnavailable()

/** Sign-in from the player opens the app's sign-in screen. */
internal fun LoginFeature.startLogin(context: Context, source: LoginSource) =
    launchAuthMode(context, ScreenState.Loading)

internal val PurchaseFeature.isEnabled: Boolean
    get() = isInitialized

internal fun PurchaseFeature.launchPurchase(context: Context) = startPurchaseFlow(context)

internal val PurchaseFeature.purchaseStateObservable
    get() = observePurchaseEvents()
