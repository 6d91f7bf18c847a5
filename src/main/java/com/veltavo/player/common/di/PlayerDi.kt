/*
 * Process-wide holder of the player's Koin container. initialize2 builds it once from the
 * application context and the given modules and opens the "playerSession" scope, and later calls
 * return that same container. getPlayerSession resolves the active Player2 from that scope, and
 * checkNoActivePlayer uses it to refuse a second build. release2 sends a report, closes the
 * session and UI scopes and drops the container, after which requireKoin throws until initialize2
 * runs again.
 */
package com.veltavo.player.common.di

import android.content.Context
import com.veltavo.player.common.core.Player2
import com.veltavo.player.common.errors.PlayerAlreadyBuiltException
import com.veltavo.player.common.errors.PlayerAlreadyDestroyedException
import com.veltavo.player.reporting.ReportingDispatcher
import com.veltavo.player.reporting.model.TimestampedReportData
import com.veltavo.player.utils.log.PsdkLogger
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.dsl.koinApplication

@PublishedApi
internal object PlayerDi {

    /**
     * Null both before the first initialize2 and after release2, and the ?. calls below then do
     * nothing.
     */
    private var koinApp: Koin? = null

    private var pendingModules: List<Module>? = null

    fun requireKoin(): Koin {
        return koinApp ?: throw PlayerAlreadyDestroyedException()
    }

    fun getKoinOrNull(): Koin? {
        return koinApp
    }

    @InternalPlayerApi
    private fun configureKoinApp(
        context: Context,
        modules: Array<out Module>,
        koinApplication: KoinApplication
    ) {
        // Using the application context keeps the container from holding on to whichever Activity
        // or view context was passed in.
        val appContext = context.applicationContext
        koinApplication.androidContext(appContext)
        koinApplication.modules(modules.toList())

        pendingModules?.let {
            koinApplication.modules(it)
        }
    }

    @InternalPlayerApi
    @Synchronized
    fun initialize2(context: Context, vararg modules: Module): Koin {
        PsdkLogger.infoTagged("Di", "Di: initialize() before koinInstance initialized")

        // Repeat calls skip the build, so their context and modules are ignored, and @Synchronized
        // keeps two threads from each building a container.
        if (koinApp == null) {
            koinApp = koinApplication {
                configureKoinApp(context, modules, this)
            }.koin.also {
                it.createScope("playerSession", playerScopeQualifier)
            }
        }

        PsdkLogger.infoTagged("Di", "Di: initialize() after koinInstance initialized")

        return requireKoin()
    }

    @InternalPlayerApi
    fun getPlayerSession(): Player2? {
        return koinApp?.getScopeOrNull("playerSession")?.getOrNull(
            clazz = Player2::class,
            qualifier = null,
            parameters = null
        )
    }

    @InternalPlayerApi
    fun declareUiScope() {
        koinApp?.createScope("playerUISession", playerUiScopeQualifier)
    }

    @InternalPlayerApi
    fun loadModules(vararg modules: Module) {
        koinApp?.loadModules(modules.toList())
    }

    @InternalPlayerApi
    fun release2() {
        PsdkLogger.infoTagged("Di", "Di: release() before koinInstance = ${koinApp?.toString()}")

        // The report goes out only while a container exists, so calling release twice sends a
        // single report.
        if (koinApp != null) {
            ReportingDispatcher.dispatch(TimestampedReportData())
        }

        koinApp?.getScopeOrNull("playerSession")?.close()
        koinApp?.getScopeOrNull("playerUISession")?.close()
        koinApp = null
        PsdkLogger.infoTagged("Di", "Di: release() after koinInstance = ${koinApp?.toString()}")
    }

    @InternalPlayerApi
    fun isUninitialized(): Boolean = koinApp == null

    @InternalPlayerApi
    @Throws(PlayerAlreadyBuiltException::class)
    fun checkNoActivePlayer() {
        val activePlayerInstance = getPlayerSession()
        if (activePlayerInstance != null) {
            throw PlayerAlreadyBuiltException(
                currentPlayerInstance = activePlayerInstance
            )
        }
    }
}
