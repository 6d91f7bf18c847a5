/*
 * Runs fullscreen mode by showing a FullscreenDialog with the player view, requesting an activity
 * orientation and hiding the system bars, then publishing FullscreenOn or FullscreenOff through a
 * BehaviorSubject. Leaving fullscreen restores the orientation captured at construction and shows
 * the system bars again; dismissing the dialog by other means reaches the same path through its
 * dismiss action. dismissAndRestore writes the last requested orientation to FullscreenStateSaver,
 * and a controller built later finds it and re-enters fullscreen on the main thread.
 */
package com.veltavo.playerview

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import com.veltavo.di.DependencyInjector
import com.veltavo.di.KoinAware
import com.veltavo.utils.MainThreadExecutor
import com.veltavo.utils.log.DiscoLogger
import com.veltavo.videoplayer.common.core.FullscreenMode
import org.koin.core.Koin
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable

class FullscreenController(
    private val view: DiscoveryMediaPlayerView,
    private val stateSaver: FullscreenStateSaver,
    override val koinInstance: Koin = DependencyInjector.getKoin()
) : KoinAware {
    /**
     * Injected lazily with the view's context, on first access in init.
     */
    val fullscreenDialog: FullscreenDialog by inject { parametersOf(view.context) }
    /**
     * Captured once; null when the context is not an Activity, in which case exiting leaves the
     * orientation untouched.
     */
    private val originalOrientation = (view.context as? Activity)?.requestedOrientation
    /**
     * Starts at FullscreenOff and replays the latest mode to each new subscriber.
     */
    private val fullscreenModeSubject = BehaviorSubject.createDefault<FullscreenMode>(FullscreenMode.FullscreenOff)
    private val logTag = FullscreenController::class.java.simpleName
    /**
     * Last value given to applyRequestedOrientation; exiting overwrites it with the original
     * orientation.
     */
    private var savedOrientation: Int? = null

    init {
        fullscreenDialog.setOnDismissAction {
            exitFullscreenMode()
        }
        if (stateSaver.hasSavedOrientation()) {
            // Consuming removes the stored value, so the restore happens once; it is run through
            // MainThreadExecutor.
            MainThreadExecutor.execute { enterFullscreen(stateSaver.consumeSavedOrientation()) }
        }
    }

    @Suppress("ThrowsCount")
    fun currentFullscreenMode(): FullscreenMode =
        when (fullscreenDialog.isShowing) {
            true -> FullscreenMode.FullscreenOn
            false -> FullscreenMode.FullscreenOff
        }

    fun hideSystemUi() {
        view.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        )
    }

    fun getFullscreenModeObservable(): Observable<FullscreenMode> = fullscreenModeSubject

    fun dismissAndRestore() {
        val dialog = fullscreenDialog
        if (dialog.isShowing) {
            // Saved before dismissing, because dismissing calls exitFullscreenMode, which replaces
            // savedOrientation with the original orientation.
            savedOrientation?.also {
                stateSaver.saveOrientation(it)
            }
        }
        dismissFullscreenDialog()
    }

    fun exitFullscreenMode() {
        showSystemUi()
        originalOrientation?.also {
            applyRequestedOrientation(it)
        }
        fullscreenModeSubject.onNext(FullscreenMode.FullscreenOff)
    }

    /**
     * FullscreenOn uses orientation, defaulting to sensor landscape; FullscreenOff does nothing
     * unless the dialog is showing.
     */
    fun setFullscreenMode(fullscreenMode: FullscreenMode, orientation: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
        when (fullscreenMode) {
            is FullscreenMode.FullscreenOn -> enterFullscreen(orientation)
            is FullscreenMode.FullscreenOff -> dismissFullscreenDialog()
        }
    }

    fun applyRequestedOrientation(orientation: Int) {
        // Save requested orientation for potential state restoration
        savedOrientation = orientation
        // Only an Activity context can change orientation; otherwise a warning is logged, though
        // savedOrientation has already been updated.
        view.context.let { context ->
            when (context) {
                is Activity -> context.requestedOrientation = orientation
                else -> DiscoLogger.warnTagged(logTag, "View context is not activity. Could not set orientation" )
            }
        }
    }

    fun showSystemUi() {
        // Zero clears the flags set by hideSystemUi.
        view.systemUiVisibility = 0
    }

    fun toggleFullscreen(orientation: Int) {
        fullscreenDialog.let {
            if (it.isShowing) {
                dismissFullscreenDialog()
            } else {
                enterFullscreen(orientation)
            }
        }
    }

    private fun enterFullscreen(orientation: Int) {
        val dialog = fullscreenDialog
        if (dialog.isShowing) return // Avoid doing the following if dialog is already showing
        // Orientation and system bars are changed before the dialog is shown, and subscribers hear
        // FullscreenOn only after it is shown.
        applyRequestedOrientation(orientation)
        hideSystemUi()
        dialog.show(view)
        fullscreenModeSubject.onNext(FullscreenMode.FullscreenOn)
    }

    private fun dismissFullscreenDialog() {
        val dialog = fullscreenDialog
        if (!dialog.isShowing) return // Avoid doing the following if dialog is not showing
        // Orientation and system bars are restored and FullscreenOff is published before the
        // dialog is dismissed.
        exitFullscreenMode()
        dialog.dismiss()
    }
}
