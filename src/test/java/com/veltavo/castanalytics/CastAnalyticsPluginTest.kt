/*
 * Drives the cast analytics plugin against a recording CastInteractor proxy and a small Koin
 * graph, then checks which analytics configs reach addExtraCustomData. Advertising ids arrive
 * through a PublishSubject passed inside AppMetadata. Player lifecycle events travel through a
 * CastPlayerEventRouter. Where the emissions fall relative to the OnDestroy event decides how many
 * configs are expected to be recorded.
 */
package com.veltavo.castanalytics

import com.veltavo.castanalytics.data.CastAnalyticsConfig
import com.veltavo.castanalytics.mapper.CastAnalyticsConfigMapper
import com.veltavo.player.cast.CastSenderControllerStub
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.LifecycleEventParam
import com.veltavo.player.common.plugin.AppMetadata
import com.veltavo.player.events.CastPlayerEventRouter
import io.reactivex.subjects.PublishSubject
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Cast analytics: the plugin hands the device's analytics config to the cast sender as
 * custom data, again with each new advertising id, until the player is destroyed.
 */
@RunWith(RobolectricTestRunner::class)
class CastAnalyticsPluginTest {
    /**
     * Each addExtraCustomData payload, kept in arrival order. The assertion reads only its
     * eventStreamConfig entry.
     */
    private val sent = mutableListOf<Map<*, *>>()

    /** The cast sender side (the Cast SDK is absent under Robolectric): records the custom data. */
    private val castInteractor = Proxy.newProxyInstance(
        CastInteractor::class.java.classLoader, arrayOf(CastInteractor::class.java)
    ) { _, method, args ->
        if (method.name == "addExtraCustomData") sent.add(args[0] as Map<*, *>)
        null
    } as CastInteractor

    @Test
    fun sendsTheDeviceConfigAndEachNewAdvertisingIdToTheCastSender() {
        val events = CastPlayerEventRouter(CastSenderControllerStub())
        val adIds = PublishSubject.create<String>()
        // ADVERTISING_ID seeds the first config and ADVERTISING_ID_SUBJECT carries the later ids.
        // PRODUCT_NAME "Brand" is expected back as "brand", so the mapper must lowercase it.
        val params = mapOf(
            "DEVICE_ID" to "d1", "DEVICE_TYPE" to "tv", "OS_NAME" to "Android", "PRODUCT_NAME" to "Brand",
            "ADVERTISING_ID" to "ad0", "LIMIT_AD_TRACKING" to true, "ADVERTISING_ID_SUBJECT" to adIds
        )
        // The plugin looks up CastInteractor and CastAnalyticsConfigMapper in this graph. factory
        // builds a new mapper on each lookup, but its lambda always returns the same proxy object.
        val koin = koinApplication {
            modules(module {
                factory { castInteractor }
                factory { CastAnalyticsConfigMapper() }
            })
        }.koin
        // Construction alone must send the first config, carrying "ad0", before any id is emitted
        // on the subject.
        CastAnalyticsPlugin(RuntimeEnvironment.getApplication(), events, AppMetadata(params), koin)

        adIds.onNext("ad1")
        // After OnDestroy, the "ad2" emission must not add a third entry. "ad1", emitted before
        // it, supplies the second.
        events.publish(LifecycleEvent.OnDestroy(LifecycleEventParam(false, false, false)))
        adIds.onNext("ad2")

        assertEquals(
            listOf(
                CastAnalyticsConfig("ad0", "d1", "tv", "Android", "brand", true),
                CastAnalyticsConfig("ad1", "d1", "tv", "Android", "brand", true)
            ),
            sent.map { it["eventStreamConfig"] }
        )
    }
}
