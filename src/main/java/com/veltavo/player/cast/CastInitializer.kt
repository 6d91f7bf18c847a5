/*
 * Sets up casting through the load hook of SimpleContentProvider: it initializes Cast SDK
 * availability and, only when casting is available, initializes dependency injection with
 * castModule. The companion's init can also be called directly with a Context.
 */
package com.veltavo.player.cast

import android.content.Context
import androidx.annotation.Keep
import com.veltavo.player.cast.di.Di
import com.veltavo.player.cast.di.castModule
import com.veltavo.player.cast.utils.CastSdkAvailabilityImpl
import com.veltavo.player.cast.utils.SimpleContentProvider

@Keep
internal class CastInitializer : SimpleContentProvider() {

    override fun load(context: Context): Boolean {
        CastSenderControllerInit.init(context)
        return true
    }

    companion object CastSenderControllerInit {

        fun init(
            context: Context
        ) {
            CastSdkAvailabilityImpl.apply {
                initialize(context)
            }.also {
                if (CastSdkAvailabilityImpl.isCastAvailable) {
                    Di.initializeImpl(
                        context,
                        castModule
                    )
                }
            }
        }
    }
}
