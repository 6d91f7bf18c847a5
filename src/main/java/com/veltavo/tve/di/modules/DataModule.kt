/*
 * Registers Koin singletons for discovery event tracking: a DiscoveryEventTracker wired to network
 * state, the advertising id, attribute payloads and an HTTP service, plus the Apptentive bridge.
 * Each single is built lazily on first lookup and then reused, so NetworkTracker and KnownNetworks
 * share one ConnectivityManager and HttpService holds the one OkHttpClient. The Luna SDK, the
 * config use case, the splash preferences and Context are not declared here and must come from
 * another loaded module.
 */
package com.veltavo.tve.di.modules

import android.content.Context
import android.net.ConnectivityManager
import com.veltavo.android.events.payloads.ClientAttributes
import com.veltavo.android.events.payloads.ProductAttributes
import com.veltavo.common.isFireOs
import com.veltavo.tve.apptentive.ApptentiveBridge
import com.veltavo.tve.data.model.DiscoveryEventTrackerAttributes
import com.veltavo.tve.data.model.events.AttributesFactory
import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import com.veltavo.tve.data.model.events.EventsBuildInfo
import com.veltavo.tve.data.model.events.HttpService
import com.veltavo.tve.data.model.events.KnownNetworks
import com.veltavo.tve.data.model.events.NetworkTracker
import com.veltavo.tve.eventmanager.di.eventManagerRootModule
import com.veltavo.tve.ui.components.utils.AdvertisingIdProvider
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module

val dataModule = module {
    declareDataDefinitions(this)
}

private fun declareDataDefinitions(module: Module) {
    // Every get() resolves by the constructor parameter's type; if no loaded module defines that
    // type, Koin throws when the tracker is first requested, not at startup.
    module.single<DiscoveryEventTracker> {
        DiscoveryEventTracker(
            networkTracker = get(),
            advertisingIdUtils = get(),
            attributes = get(),
            getConfigUseCase = get(),
            httpService = get(),
            splashScreenSharedPreferences = get(),
            appContext = get()
        )
    }
    module.single<DiscoveryEventTrackerAttributes> {
        DiscoveryEventTrackerAttributes(clientAttributes = get(), productAttributes = get())
    }
    module.single<ClientAttributes> {
        AttributesFactory.createClientAttributes(context = get(), buildInfo = EventsBuildInfo())
    }
    module.single<ProductAttributes> {
        AttributesFactory.createProductAttributes(context = get())
    }
    module.single<NetworkTracker> {
        NetworkTracker(
            connectivityManager = get(),
            knownNetworks = get()
        )
    }
    module.single<KnownNetworks> {
        KnownNetworks(connectivityManager = get())
    }
    module.single<ConnectivityManager> {
        // The cast throws if getSystemService returns null.
        get<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
    module.single<AdvertisingIdProvider> {
        // androidApplication() needs the container to have been started with an Android context,
        // and the Fire OS check runs only once, when the provider is first built.
        AdvertisingIdProvider(context = get(), isFireDevice = androidApplication().isFireOs())
    }
    module.single<HttpService> {
        HttpService(
            lunaSDK = get(),
            getConfigUseCase = get(),
            client = get()
        )
    }
    module.single<OkHttpClient> { OkHttpClient() }
    module.single<ApptentiveBridge> {
        ApptentiveBridge(
            lunaSDK = get(),
            context = get()
        )
    }
    // Reads the event manager module so that it gets initialised.
    eventManagerRootModule
}
