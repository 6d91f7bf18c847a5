/*
 * Tracks the device orientation as one of four states and publishes changes through the
 * orientation LiveData, taking angles from SimpleOrientationListener only between ON_RESUME and
 * ON_PAUSE of the given lifecycle. initOrientation seeds both the LiveData and the last known
 * orientation from the display rotation. After that, each angle is mapped to an orientation and
 * posted only when it differs from the last known one. Until a first orientation is known, angle
 * updates are recorded but nothing is posted.
 */
package com.veltavo.luna.utils

import android.content.Context
import android.view.Surface
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.Disposable

class OrientationListener(
    lifecycle: Lifecycle,
    private val simpleOrientationListener: SimpleOrientationListener
) : LifecycleObserver {

    val orientation = MutableLiveData<Orientation>()

    init {
        // If the lifecycle is already resumed, adding the observer replays ON_RESUME and starts
        // listening at once.
        lifecycle.addObserver(this)
    }

    private var orientationSubscription: Disposable? = null

    private var currentOrientation: Orientation? = null

    private fun onOrientationChanged(angle: Int) {
        // Angles outside 0..359 return early, so negative values change nothing.
        val updatedOrientation = when {
            angle in 0..45 || angle in 316..359 -> Orientation.PortraitGroup.Portrait
            angle in 46..135 -> Orientation.LandscapeGroup.Landscape
            angle in 136..225 -> Orientation.PortraitGroup.ReversePortrait
            angle in 226..315 -> Orientation.LandscapeGroup.ReverseLandscape
            else -> return
        }
        // While currentOrientation is null nothing is posted; from Portrait, an angle of 90 posts
        // Landscape, while 30 posts nothing.
        currentOrientation?.let {
            if (it != updatedOrientation) {
                orientation.postValue(updatedOrientation)
            }
        }
        currentOrientation = updatedOrientation
    }

    fun initOrientation(context: Context) {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val rotation = windowManager.defaultDisplay.rotation

        val orientation: Orientation
        // Rotation values outside the four listed constants fall back to Portrait.
        when (rotation) {
            Surface.ROTATION_0 -> orientation = Orientation.PortraitGroup.Portrait
            Surface.ROTATION_90 -> orientation = Orientation.LandscapeGroup.ReverseLandscape
            Surface.ROTATION_180 -> orientation = Orientation.PortraitGroup.ReversePortrait
            Surface.ROTATION_270 -> orientation = Orientation.LandscapeGroup.Landscape
            else -> orientation = Orientation.PortraitGroup.Portrait
        }

        this.orientation.postValue(orientation)
        currentOrientation = orientation
    }

    private fun startListening() {
        // Each resume creates a new subscription and overwrites this field, so the pause in
        // between is what disposes the previous one.
        orientationSubscription = simpleOrientationListener
            .orientationChanges()
            .subscribe(::onOrientationChanged)

        simpleOrientationListener.enable()
    }

    private fun stopListening() {
        simpleOrientationListener.disable()

        orientationSubscription?.dispose()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        stopListening()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        startListening()
    }

    /**
     * Nested groups let callers test for any portrait or any landscape state with a single type
     * check.
     */
    sealed class Orientation {

        sealed class PortraitGroup : Orientation() {
            object Portrait : PortraitGroup()
            object ReversePortrait : PortraitGroup()
        }

        sealed class LandscapeGroup : Orientation() {
            object Landscape : LandscapeGroup()
            object ReverseLandscape : LandscapeGroup()
        }
    }
}
