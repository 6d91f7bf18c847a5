package com.ralranex.adtech.ad.ui

import android.util.DisplayMetrics

/**
 *  Interface to decouple android [Resources] and [Resources.getSystem]
 */
interface DisplayMetricsProvider {
    /**
     * Get device display metrics
     * @return [DisplayMetrics]
     */
    fun getDisplayMetrics(): DisplayMetrics
}
