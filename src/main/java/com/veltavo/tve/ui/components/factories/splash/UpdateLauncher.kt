/*
 * Contract for opening an app-update destination from a context.
 */
package com.veltavo.tve.ui.components.factories.splash

import android.content.Context

interface UpdateLauncher {
    fun launch(context: Context?)
}
