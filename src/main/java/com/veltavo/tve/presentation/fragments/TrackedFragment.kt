/*
 * A base fragment that gives subclasses a lazily created ScreenLoadTimer and a contentLoadTime
 * field. Subclasses copy the timer's value into that field before they report screen load timing.
 */
package com.veltavo.tve.presentation.fragments

import androidx.fragment.app.Fragment
import com.veltavo.android.events.utils.ScreenLoadTimer

open class TrackedFragment : Fragment() {

    val screenLoadTimer: ScreenLoadTimer by lazy {
        createScreenLoadTimer()
    }

    var contentLoadTime: Long = 0L

    companion object {
        private fun createScreenLoadTimer(): ScreenLoadTimer = ScreenLoadTimer()
    }

    fun startContentLoadTimer() {
        screenLoadTimer.setContentLoadStartTimestamp()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
