package com.veltavo.luna.utils

import android.content.ComponentName
import android.content.Context

/**
 * The app's launcher activity, as the manifest declares it.
 */
class LauncherComponentNameProvider(private val context: Context) : ComponentNameProvider {
    override fun getComponentName(): ComponentName? =
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.component
}
