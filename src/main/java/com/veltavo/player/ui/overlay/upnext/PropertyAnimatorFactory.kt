package com.veltavo.player.ui.overlay.upnext

import android.animation.ObjectAnimator
import android.view.animation.LinearInterpolator

/**
 * Factory class that creates animators for animating a specified property.
 */
internal class PropertyAnimatorFactory {
    fun createIntAnimator(target: Any?, propertyName: String,  vararg values: Int) = ObjectAnimator.ofInt(target, propertyName, *values)
        .apply {
            // A linear interpolator makes the value change at a constant rate, without easing.
            this.interpolator = LinearInterpolator()
        }
}
