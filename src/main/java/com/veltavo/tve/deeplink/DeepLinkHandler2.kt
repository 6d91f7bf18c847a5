package com.veltavo.tve.deeplink

import android.content.Intent

/** Holds the link the app was opened with until the splash has routed it. */
interface DeepLinkHandler2 {
    fun getState(isComplete: Boolean): DeepLinkRouteType
    fun handleIntent(intent: Intent?)
    fun clearLink()
}
