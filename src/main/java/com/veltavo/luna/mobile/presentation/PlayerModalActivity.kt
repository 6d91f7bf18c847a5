/*
 * Runs a modal player screen that can shrink into picture-in-picture. Key presses go to a view
 * model before normal handling. PiP params are built from the current remote actions, read with
 * first(). They are refreshed on each resume-time emission and on each mode change. The activity
 * enters PiP when the user leaves, and finishes if stopped while in PiP.
 */
package com.veltavo.luna.mobile.presentation

import android.content.res.Configuration
import android.os.Build
import android.view.KeyEvent
import androidx.annotation.RequiresApi
import androidx.lifecycle.lifecycleScope
import com.veltavo.luna.mobile.presentation.viewmodel.KeyPressViewModel
import com.veltavo.luna.mobile.presentation.viewmodel.PictureInPictureActionsViewModel
import com.veltavo.luna.mobile.presentation.viewmodel.PictureInPictureViewModel
import com.veltavo.luna.presentation.BaseLunaModalActivity
import com.veltavo.luna.presentation.PipHost
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class PlayerModalActivity : BaseLunaModalActivity(), PipHost {

    private val playerViewModel: KeyPressViewModel by viewModel()

    private val pipViewModel: PictureInPictureViewModel by viewModel()

    private val remoteActionsViewModel: PictureInPictureActionsViewModel by viewModel()

    override var pipEnabled = false

    /**
     * Holds the collector started in onResume so the next resume can cancel it first. It is null
     * until the first resume.
     */
    private var remoteActionsJob: Job? = null

    override fun createPageLoader(): LunaPageLoaderFragment {
        return LunaPageLoaderFragment()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private suspend fun enterPictureInPicture() {
        try {
            enterPictureInPictureMode(buildPipParams())
        } catch (e: IllegalStateException) {
            Timber.e("Error entering PiP mode")
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private suspend fun buildPipParams() =
        pipViewModel.buildPipParams(remoteActionsViewModel.getRemoteActions.first())

    @RequiresApi(Build.VERSION_CODES.O)
    private suspend fun updatePipParams() {
        // Returns early when the view model reports no PiP support, so params are set only where
        // PiP can run.
        if (!pipViewModel.isPictureInPictureSupported) return
        try {
            setPictureInPictureParams(buildPipParams())
        } catch (e: IllegalStateException) {
            Timber.e("Error entering PiP mode")
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The key is forwarded before super runs, so the view model sees it whether or not super
        // consumes it.
        playerViewModel.emitKeyPress(keyCode, event)
        return super.onKeyDown(keyCode, event)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Runs in a coroutine because building params suspends. The two view models below are
        // updated without waiting for it.
        lifecycleScope.launch {
            this@PlayerModalActivity.updatePipParams()
        }
        pipViewModel.onPictureInPictureModeChanged(isInPictureInPictureMode)
        remoteActionsViewModel.setInPictureInPictureMode(isInPictureInPictureMode)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onResume() {
        super.onResume()
        // Rebuild the PiP params whenever the remote actions change.
        remoteActionsJob?.cancel()
        remoteActionsJob = lifecycleScope.launch {
            // This collector is tied to the lifecycle scope; the previous one is cancelled on each
            // resume, so only one runs at a time.
            remoteActionsViewModel.getRemoteActions.collect {
                // The emitted value is ignored. updatePipParams re-reads the flow through first().
                this@PlayerModalActivity.updatePipParams()
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onStop() {
        super.onStop()
        // When the activity stops while still in PiP on a supporting device, it finishes rather
        // than stays alive in the background.
        if (pipViewModel.isPictureInPictureSupported && isInPictureInPictureMode)
            finish()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        lifecycleScope.launch {
            // These checks run inside the coroutine, so an activity that is finishing or destroyed
            // does not try to enter PiP.
            if (pipViewModel.isPictureInPictureSupported && !isFinishing && !isDestroyed) {
                enterPictureInPicture()
            }
        }
    }
}
