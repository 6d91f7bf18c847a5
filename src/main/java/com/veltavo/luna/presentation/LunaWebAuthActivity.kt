/*
 * Hosts the web sign-in screen and hands its launch settings to the shared AuthViewModel. Callers
 * go through the companion helpers, which put the launch mode and, for a result launch, the
 * error-handling flag and optional HTTP auth credentials into the intent. onCreate copies these
 * extras into the view model before setting the layout and toolbar.
 */
package com.veltavo.luna.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.veltavo.luna.IdResources
import com.veltavo.luna.LayoutResources
import com.veltavo.luna.di.AppKoinComponent
import com.veltavo.luna.presentation.viewmodel.ScreenState
import com.veltavo.luna.presentation.viewmodel.AuthViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class LunaWebAuthActivity : BaseLunaActivity(), AppKoinComponent {

    /**
     * Scoped to this activity; LunaWebAuthFragment asks for the view model with the activity as
     * owner, so both share this instance and the values copied in here.
     */
    private val viewModel: AuthViewModel by viewModel()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentExtras()
        setContentView(LayoutResources.activityWebAuth)
        findViewById<LunaToolbar>(IdResources.logAdapterError)?.let(::setSupportActionBar)
    }

    private fun readIntentExtras() {
        // LAUNCH_MODE must be present, because a missing value casts null to a non-null type and
        // throws. getBoolean gives false for an absent key, so launches through start() read the
        // flag as false. The credentials fall back to null.
        viewModel.authLaunchMode = intent.extras?.getSerializable("LAUNCH_MODE") as ScreenState
        viewModel.nativeAuth = intent.extras?.getBoolean("SHOULD_CLIENT_HANDLE_ERROR") as Boolean
        viewModel.httpAuthUsername = intent.extras?.getString("AUTH_REQUEST_USERNAME", null)
        viewModel.httpAuthPassword = intent.extras?.getString("AUTH_REQUEST_PASSWORD", null)
    }

    companion object {
        /**
         * Plain launch that carries only the mode and expects no result.
         */
        @JvmStatic
        fun start(context: Context, authMode: ScreenState) {
            context.startActivity(
                Intent(context, LunaWebAuthActivity::class.java).apply {
                    putExtra("LAUNCH_MODE", authMode)
                }
            )
        }

        /**
         * Request code 101 is what the caller's onActivityResult will see; the fragment finishes
         * with RESULT_OK and a COMPLETION_STATUS extra.
         */
        @JvmStatic
        fun startForResult(
            activity: Activity,
            authMode: ScreenState,
            shouldClientHandleError: Boolean = false,
            authReqUsername: String? = null,
            authReqPassword: String? = null,
        ) {
            activity.startActivityForResult(
                Intent(activity, LunaWebAuthActivity::class.java).apply {
                    putExtra("LAUNCH_MODE", authMode)
                    putExtra("SHOULD_CLIENT_HANDLE_ERROR", shouldClientHandleError)
                    putExtra("AUTH_REQUEST_USERNAME", authReqUsername)
                    putExtra("AUTH_REQUEST_PASSWORD", authReqPassword)
                },
                101
            )
        }
    }
}
