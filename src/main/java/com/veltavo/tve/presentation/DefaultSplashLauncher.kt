/*
 * Opens the splash screen, picking the layout variant from the device type.
 */
package com.veltavo.tve.presentation

import android.app.Activity
import android.content.Intent
import com.veltavo.tve.presentation.activities.SplashActivity
import com.veltavo.tve.presentation.activities.SplashPortraitActivity
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.utils.ResourceProvider

class DefaultSplashLauncher : ResourceProvider {
    override fun launch(context: Activity) {
        // On tablets this starts SplashActivity, and on other devices it starts
        // SplashPortraitActivity; the caller activity stays open.
        val splashIntent = if (context.isTablet())
            Intent(context, SplashActivity::class.java)
        else
            Intent(context, SplashPortraitActivity::class.java)
        context.startActivity(splashIntent)
    }
}
