/*
 * Relaunches the app's main component in a new task and then ends the current process, forwarding
 * an optional Bundle as intent extras. The work goes through a RestartStrategy, which in the
 * default RestartHandler runs it straight away.
 */
package com.veltavo.luna.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.veltavo.luna.data.LunaPersistentStore
import kotlin.system.exitProcess

/**
 * Restarts the application by relaunching its component in a new task.
 */
class AppRestarter(
    private val context: Context,
    private val lunaPersistentStore: LunaPersistentStore,
    private val applicationComponentNameProvider: ComponentNameProvider
) {

    private var restartHandler: RestartStrategy = RestartHandler()

    fun restartApp(bundle: Bundle = Bundle()) {
        restartHandler.requestRestart {
            val component = applicationComponentNameProvider.getComponentName()
            // With no component name nothing happens: the store listener stays registered and the
            // process keeps running.
            if (component != null) {
                lunaPersistentStore.unregisterListener()

                val launchingIntented = Intent.makeRestartActivityTask(component)
                // An empty bundle adds no extras to the restart intent.
                if (!bundle.isEmpty) {
                    launchingIntented.putExtras(bundle)
                }

                context.startActivity(launchingIntented)

                // kill the current process after starting the restart intent
                exitProcess(status = 0)
            }
        }
    }
}
