/*
 * Angles arrive only while the inherited enable() is in effect and until disable() is called.
 */
package com.veltavo.luna.utils

import android.content.Context
import android.view.OrientationEventListener
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The device's tilt in degrees (0..359), from the orientation sensor, while enabled.
 */
class SimpleOrientationListener(context: Context) : OrientationEventListener(context) {
    /**
     * A PublishSubject replays nothing, so a subscriber sees only the angles that come after it
     * subscribes.
     */
    private val angles = PublishSubject.create<Int>()

    fun orientationChanges(): Observable<Int> = angles

    override fun onOrientationChanged(orientation: Int) {
        // ORIENTATION_UNKNOWN is reported when the device lies flat, and is dropped here.
        if (orientation != ORIENTATION_UNKNOWN) angles.onNext(orientation)
    }
}
