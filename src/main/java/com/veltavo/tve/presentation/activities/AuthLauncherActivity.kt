package com.veltavo.tve.presentation.activities

import android.content.Intent
import android.os.Bundle
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.presentation.LunaWebAuthActivity
import com.veltavo.luna.presentation.viewmodel.CompletionState
import com.veltavo.luna.presentation.viewmodel.ScreenState
import com.veltavo.tve.data.token.TokenManager
import com.veltavo.tve.presentation.viewmodel.WebAuthViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Starts the TV-provider sign-in (the web sign-in page) and waits for its outcome. A deep link that
 * needed the sign-in stays pending in the deep-link router, so the splash opens it afterwards.
 */
class AuthLauncherActivity : TimedActivity() {

    private val viewModel: WebAuthViewModel by viewModel()
    private val lunaSdk: LunaComponent by inject()
    private val tokenManager: TokenManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        // The page gets the client data (TokenManager's payload, once the analytics session it
        // carries has started) and opens at the configured gauth login URL (with the user agent
        // and advertising id).
        if (tokenManager.hasSession()) tokenManager.updateAuthFeature()
        viewModel.loginUrl.observe(this) { url ->
            lunaSdk.featureFlags.openUrl(url)
            LunaWebAuthActivity.startForResult(this, ScreenState.Loading)
        }
    }

    /** The page's outcome (token saved, dismissed, client error) becomes the app's AuthState. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.handleConnectionStatus(
            data?.getSerializableExtra("COMPLETION_STATUS") as? CompletionState ?: CompletionState.Dismissed
        )
        finish()
    }
}
