/*
 * Converts the orientation reported by the sensor listener into the presenter's own orientation
 * type, so VideoContainerView can hand sensor readings straight to the presenter. Each sensor
 * orientation keeps both its group (portrait or landscape) and its sense (normal or reverse). The
 * presenter extension only converts the orientation and then delegates, passing shouldHandle on
 * unchanged.
 */
package com.veltavo.luna.presentation

import com.veltavo.luna.presentation.presenter.VideoPlaybackPresenter
import com.veltavo.luna.utils.OrientationListener
import com.veltavo.luna.utils.OrientationManager

/**
 * The sensor listener's orientation as the presenter names it.
 */
fun OrientationListener.Orientation.toPlayerOrientation(): OrientationManager.Orientation = when (this) {
    OrientationListener.Orientation.PortraitGroup.Portrait -> OrientationManager.Orientation.Portrait.Normal
    OrientationListener.Orientation.PortraitGroup.ReversePortrait -> OrientationManager.Orientation.Portrait.Reverse
    OrientationListener.Orientation.LandscapeGroup.Landscape -> OrientationManager.Orientation.Landscape.Normal
    OrientationListener.Orientation.LandscapeGroup.ReverseLandscape -> OrientationManager.Orientation.Landscape.Reverse
}

/**
 * VideoContainerView passes the sensor listener's orientation; the presenter takes its own.
 */
fun VideoPlaybackPresenter.notifyOrientationChanged(
    orientation: OrientationListener.Orientation,
    shouldHandle: Boolean
) = notifyOrientationChanged(orientation.toPlayerOrientation(), shouldHandle)
