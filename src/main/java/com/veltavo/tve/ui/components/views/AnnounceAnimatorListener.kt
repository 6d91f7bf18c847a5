/*
 * Runs when an animation ends. Unless AppConfig.isFireTv() is true, it announces the toast's text
 * for accessibility with prefixToStrip removed. If the toast is not already repeating, it posts
 * the repeat runnable after repeatDelay plus delay, for example 3000 + 500 = 3500 ms.
 */
package com.veltavo.tve.ui.components.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.veltavo.tve.config.AppConfig

class AnnounceAnimatorListener(
    private val view: View,
    private val toast: CustomToast,
    private val delay: Long
): AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (!AppConfig.isFireTv()) {
            view.announceForAccessibility(toast.text.replace(toast.prefixToStrip, ""))
        }
        if (!toast.isRepeating) {
            toast.announcementView.postDelayed(toast.repeatRunnable, toast.repeatDelay + delay)
        }
    }
}
