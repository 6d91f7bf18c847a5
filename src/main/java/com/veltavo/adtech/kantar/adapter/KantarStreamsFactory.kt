/*
 * Wraps UniversalAidTracker.getInstance so the adapter gets its tracker through a factory that it
 * takes as a constructor argument.
 */
package com.veltavo.adtech.kantar.adapter

import android.content.Context
import de.ixravan.mobile.UniversalAidTracker

class KantarStreamsFactory {
    fun createStreamsClient(
        site: String,
        appName: String,
        context: Context,
        market: String,
    ) = UniversalAidTracker.getInstance(
        site,
        appName,
        context,
        market
    )
}
