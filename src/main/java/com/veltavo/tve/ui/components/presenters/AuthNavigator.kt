/*
 * Builds and starts the auth launcher activity, flagging that the user triggered it.
 */
package com.veltavo.tve.ui.components.presenters

import android.content.Context
import android.content.Intent
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.presentation.viewmodel.ScreenState
import com.veltavo.tve.presentation.activities.AuthLauncherActivity

// Starts the auth flow from the application context, ignoring the calling context.
class AuthNavigator(private val applicationContext: Context) : LoginFeature.AuthModeLauncher {

    override fun launch(context: Context, authMode: ScreenState) {
        val intent = Intent(applicationContext, AuthLauncherActivity::class.java).apply {
            // A new-task flag is required when starting an activity from a non-activity context
            // such as the application context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("USER_AUTH_CLICK", true)
        }

        applicationContext.startActivity(intent)
    }
}
