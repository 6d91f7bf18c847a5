/*
 * A single-network variant of the welcome screen that hides the body text and never observes the
 * network list or sets the window title. It starts the content load timer itself and reports load
 * timing through EventTracker instead of the view model.
 */
package com.veltavo.tve.presentation.fragments

import android.os.Bundle
import android.view.View
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.browse.model.BrowseEventModel
import com.veltavo.tve.ui.components.utils.BrowseSource
import org.koin.android.ext.android.inject

class SingleNetworkOnboardingFragment : OnboardingFragment() {

    private val eventTracker: EventTracker by inject()

    fun hideBody() {
        binding.body.visibility = View.GONE
    }

    /**
     * With no logo list to wait for, the paint timer is started and read straight away, and both
     * times are sent with the WELCOME source.
     */
    private fun trackScreenLoad() {
        contentLoadTime = screenLoadTimer.contentLoadTime
        screenLoadTimer.setScreenPaintStartTimestamp()
        val screenPaintTime = screenLoadTimer.getScreenPaintTime()
        eventTracker.trackBrowseEvent(
            BrowseEventModel(
                BrowseSource.WELCOME.value,
                contentLoadTime,
                screenPaintTime
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        hideBody()
        startContentLoadTimer()
        observeLoginState()
        observeHeaderContent()
        observeErrors()
        setClickListeners()
        setLogoContentDescription()
        trackScreenLoad()
    }
}
