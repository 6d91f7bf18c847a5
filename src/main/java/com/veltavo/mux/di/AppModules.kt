/*
 * Declares the Koin dependency graph. An OkHttp client with header and body-logging interceptors
 * backs a Retrofit APIService, which MuxApiClient and MuxBeaconSender receive along with their
 * helper factories. Display and connectivity helpers are bound to the Android context. Factory
 * entries build a new object on every lookup, while single entries are built once per container.
 */
package com.veltavo.mux.di

import android.os.Build
import com.veltavo.mux.log.MuxLogger
import com.veltavo.mux.network.APIService
import com.veltavo.mux.network.HeaderInterceptor
import com.veltavo.mux.network.MuxApiClient
import com.veltavo.mux.network.MuxBeaconSender
import com.veltavo.mux.utils.DisplayInfo
import com.veltavo.mux.utils.WindowDisplayInfo
import com.veltavo.mux.utils.connectivity.CapabilityConnectivityChecker
import com.veltavo.mux.utils.connectivity.ConnectivityChecker
import com.veltavo.mux.utils.connectivity.ConnectivityManagerWrapper
import com.veltavo.mux.utils.connectivity.NetworkInfoConnectivityChecker
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

internal object AppModules {
    internal  val appModule = module {
        // This is a factory, so each OkHttpClient built below gets its own HeaderInterceptor.
        factory {
            HeaderInterceptor()
        }
        // The bound Logger is the MuxLogger object itself, so all HTTP logging output goes to it.
        single<HttpLoggingInterceptor.Logger> {
            MuxLogger
        }


        // Network
        single { provideLoggingInterceptor(this, it) }
        // Network Client
        factory { provideRepository(this, it) }
        // Every MuxBeaconSender lookup resolves its APIService and both helper factories anew,
        // which also builds a new OkHttpClient and Retrofit.
        factory { provideNetworkClient(this, it) }
        factory { provideClientOptions(this, it) }
        factory { provideClientDefaults(this, it) }
        factory { provideHttpClient(this, it) }
        factory { provideApiService(this, it) }

        // Misc
        single { WindowDisplayInfo(
            context = androidContext()
        ) as DisplayInfo }
        single { ConnectivityManagerWrapper(androidContext()) }
        single<ConnectivityChecker> {
            // The branch is taken once, when the single is first resolved. API 24 and up gets the
            // capability checker and older devices get the NetworkInfo checker, both on the shared
            // wrapper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                CapabilityConnectivityChecker(get())
            } else {
                NetworkInfoConnectivityChecker(get())
            }
        }
    }

    private fun provideLoggingInterceptor(
        scope: Scope,
        params: ParametersHolder
    ): HttpLoggingInterceptor {
        // This single logs full request and response bodies, and every client shares this one
        // interceptor.
        return HttpLoggingInterceptor(scope.get()).apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
    }

    private fun provideRepository(
        scope: Scope,
        params: ParametersHolder
    ): MuxApiClient {
        // The header interceptor and apiService come from the scope.
        return MuxApiClient(
            interceptor = scope.get(),
            apiService = scope.get()
        )
    }

    private fun provideNetworkClient(
        scope: Scope,
        params: ParametersHolder
    ): MuxBeaconSender {
        return MuxBeaconSender(
            muxApiService = scope.get(),
            uriFactory = scope.get(),
            requestBodyFactory = scope.get(),
        )
    }

    private fun provideClientOptions(
        scope: Scope,
        params: ParametersHolder
    ): MuxBeaconSender.UriFactory = MuxBeaconSender.UriFactory()

    private fun provideClientDefaults(
        scope: Scope,
        params: ParametersHolder
    ): MuxBeaconSender.RequestBodyFactory = MuxBeaconSender.RequestBodyFactory()

    private fun provideHttpClient(
        scope: Scope,
        params: ParametersHolder
    ): OkHttpClient {
        // Interceptors run in the order added, so logging sees each request after
        // HeaderInterceptor has handled it.
        return OkHttpClient().newBuilder()
            .connectTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(15L, TimeUnit.SECONDS)
            .writeTimeout(15L, TimeUnit.SECONDS)
            .addInterceptor(scope.get<HeaderInterceptor>())
            .addInterceptor(scope.get<HttpLoggingInterceptor>()).build()
    }

    private fun provideApiService(
        scope: Scope,
        params: ParametersHolder
    ): APIService {
        // scope.get() resolves the OkHttpClient factory, so each APIService carries its own
        // client.
        return Retrofit.Builder()
            .baseUrl("https://api.mux.com")
            .client(scope.get())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(APIService::class.java)
    }
}
