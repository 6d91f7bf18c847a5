/*
 * Contract for start-up plugins that are set up with the Application.
 */
package com.veltavo.tve.plugins.infrastructure

import android.app.Application
import com.veltavo.luna.utils.LunaLifecycleCallbacks

interface InfrastructurePlugin {

    fun initialize(application: Application)

    /**
     * Returning null means no activity lifecycle callbacks get registered.
     */
    fun getLifecycleCallbacks(): LunaLifecycleCallbacks?
}
