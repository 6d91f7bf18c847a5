package com.ralranex.adtech.ad.ui.urlopener

import android.app.Activity

interface UrlOpener {
    /**
     * Implementations report failure through UrlOpenResult instead of throwing.
     */
    fun open(
        url: String,
        fromActivity: Activity
    ): UrlOpenResult
}
