/*
 * Decides once, when initialize runs, whether casting can be used: Play services must report
 * success, the device must not be a television, and the shared cast context must be obtainable.
 * The result sits in isCastAvailable, which stays false until initialize is called.
 */
package com.veltavo.player.cast.utils

import android.content.Context
import com.veltavo.player.cast.utils.log.CLogger
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

internal object CastSdkAvailabilityImpl : CastSdkAvailability {

    private val logTag = CastSdkAvailabilityImpl::class.java.simpleName

    var isCastAvailable = false
        private set

    fun initialize(context: Context) {
        val isGoogleCastAvailable =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
                ConnectionResult.SUCCESS
        isCastAvailable = !context.isTelevision() && isGoogleCastAvailable
        try {
            if (isCastAvailable) {
                // throws if the cast framework cannot be initialized
                CastContext.getSharedInstance(context)
            }
        } catch (e: Exception) {
            // A cast framework that fails to start overrides the earlier checks, so callers see
            // false.
            isCastAvailable = false
            CLogger.e(logTag, e, "Failed to initialize cast.")
        }
    }
}
