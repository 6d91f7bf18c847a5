/*
 * Sets a modal activity's orientation before its base creation runs: sensor-driven when isTablet
 * reports a tablet, otherwise fixed portrait.
 */
package com.veltavo.tve.presentation.activities

import android.content.pm.ActivityInfo
import android.os.Bundle
import com.veltavo.tve.presentation.BaseModalActivity
import com.veltavo.tve.presentation.utils.isTablet

abstract class OrientationActivity : BaseModalActivity() {

    private fun setOrientationByDevice() {
        requestedOrientation = if (isTablet(this)) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the orientation is requested before any base-class
        // setup runs.
        setOrientationByDevice()
        super.onCreate(savedInstanceState)
    }
}
