package com.veltavo.tve.presentation.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.veltavo.tve.deeplink.DeeplinkRouter
import com.veltavo.tve.utils.ResourceProvider
import org.koin.android.ext.android.inject

/**
 * Entry for links (ACTION_VIEW): keeps the link as the pending deep link and opens the splash,
 * which routes to it once the session is ready.
 */
class LaunchActivity : AppCompatActivity() {

    private val navigator: DeeplinkRouter by inject()
    private val splashLauncher: ResourceProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigator.handleIntent(intent)
        splashLauncher.launch(this)
        finish()
    }
}
