package com.veltavo.adtech.kantar.adapter

import android.content.Context
import de.ixravan.mobile.UniversalAidTracker as c

class KantarStreamsFactory {
    /**
     * Thin wrapper so the client creation can be replaced, e.g. in tests, via the adapter
     * constructor.
     */
    fun createStreamsClient(
        site: String,
        appName: String,
        context: Context,
        market: String,
    ) = c.getInstance(
        site,
        appName,
        context,
        market
    )
}
