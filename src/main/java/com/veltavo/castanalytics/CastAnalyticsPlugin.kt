/*
 * Pushes analytics configuration to the cast receiver as extra custom data built from the app's
 * metadata parameters. It does this once on construction, then again with the advertising ID each
 * time the optional ID stream emits. Both subscriptions share one disposable container, which is
 * cleared when the player reports its destroy event.
 */
package com.veltavo.castanalytics

import android.content.Context
import com.veltavo.castanalytics.di.CastAnalyticsKoin
import com.veltavo.castanalytics.di.KoinProvider
import com.veltavo.castanalytics.mapper.CastAnalyticsConfigMapper
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.plugin.AppMetadata
import com.veltavo.player.common.plugin.Plugin
import org.koin.core.Koin
import org.koin.core.component.inject
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

internal class CastAnalyticsPlugin(
    context: Context,
    eventConsumer: PlayerEvents,
    private val appMetadata: AppMetadata,
    override val koinInstance: Koin = CastAnalyticsKoin.getKoin(context)
) : Plugin, KoinProvider {
    private val logTag = CastAnalyticsPlugin::class.java.simpleName
    private val disposables = CompositeDisposable()

    private val castInteractor: CastInteractor by inject()
    private val mapper: CastAnalyticsConfigMapper by inject()

    /**
     * Null when the parameter is absent or not an Observable, in which case no advertising ID
     * updates are sent.
     */
    private var advertisingIdSubject =
        appMetadata.params["ADVERTISING_ID_SUBJECT"] as? Observable<String>

    init {
        castInteractor.addExtraCustomData(
            mapper.buildConfigMap(appMetadata.params)
        )

        eventConsumer.lifecycleEventObservable
            .subscribe(::onLifecycleEvent)
            .addTo(disposables)

        advertisingIdSubject?.subscribe(::onAdvertisingIdChanged)?.addTo(disposables)
    }

    private fun onLifecycleEvent(lifecycleEvent: LifecycleEvent) {
        when (lifecycleEvent) {
            is LifecycleEvent.OnDestroy -> disposables.clear()
            else -> {
                // ignore out of scope
            }
        }
    }

    private fun onAdvertisingIdChanged(adId: String) {
        // Rebuilds the full map with the new ID, so each emission resends the whole configuration
        // rather than only the ID.
        castInteractor.addExtraCustomData(mapper.buildConfigMap(appMetadata.params, adId))
    }
}
