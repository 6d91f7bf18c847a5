package com.veltavo.tve.presentation.activities

import android.os.Bundle
import com.veltavo.luna.presentation.LunaWebAuthActivity
import com.veltavo.luna.presentation.viewmodel.ScreenState

/**
 * Starts the TV-provider sign-in (the web sign-in page) and steps out of the way. A deep link that
 * needed the sign-in stays pending in the deep-link router, so the splash opens it afterwards.
 */
class AuthLauncherActivity : TimedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LunaWebAuthActivity.start(this, ScreenState.Loading)
        finish()
    }
}
