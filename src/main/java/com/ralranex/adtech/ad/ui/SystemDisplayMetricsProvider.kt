package com.ralranex.adtech.ad.ui

import android.content.res.Resources
import android.util.DisplayMetrics

/**
 * Default implementation of interface [DisplayMetricsProvider]
 * using [Resources.getSystem]
 */
class SystemDisplayMetricsProvider : DisplayMetricsProvider {
    /**
     * Uses system-wide resources, so the metrics carry no app configuration overrides.
     */
    override fun getDisplayMetrics(): DisplayMetrics = Resources.getSystem().displayMetrics
}
