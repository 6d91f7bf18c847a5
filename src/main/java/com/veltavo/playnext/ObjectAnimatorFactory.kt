package com.veltavo.playnext

import android.animation.ObjectAnimator

/**
 * Builds the countdown animators of the play-next overlay (a seam for tests).
 */
class ObjectAnimatorFactory {
    fun create(target: Any?, propertyName: String, values: IntArray): ObjectAnimator =
        ObjectAnimator.ofInt(target, propertyName, *values)
}
