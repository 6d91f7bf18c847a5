package com.veltavo.luna.utils

import android.content.ComponentName

/**
 * The component the app restarts into.
 */
interface ComponentNameProvider {
    fun getComponentName(): ComponentName?
}
