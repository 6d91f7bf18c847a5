/*
 * Mirrors the Cast framework's state into LiveData. The constructor reads the current state and
 * then registers as a listener, so later changes replace it. onCleared unregisters, so the cast
 * context no longer holds the view model after the screen is gone. Clicks only report an analytics
 * event.
 */
package com.veltavo.tve.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.ui.components.utils.ElementType

/**
 * The cast button's state: hidden while no cast device is around, tinted while connected; a click
 * is tracked (the button itself opens the device chooser).
 */
class CastButtonViewModel(
    private val castContext: CastContext,
    private val eventTracker: EventTracker
) : ViewModel(), CastStateListener {

    enum class CastButtonState { UNAVAILABLE, NOT_CONNECTED, CONNECTING, CONNECTED }

    /**
     * Seeded from the state at construction, so observers get a value before the first callback
     * arrives.
     */
    private val state = MutableLiveData(toButtonState(castContext.castState))

    val castButtonState: LiveData<CastButtonState>
        get() = state

    val castSession: CastSession?
        get() = castContext.sessionManager.currentCastSession

    init {
        castContext.addCastStateListener(this)
    }

    override fun onCastStateChanged(newState: Int) {
        // setValue must run on the main thread, which is where the Cast framework calls this
        // listener.
        state.value = toButtonState(newState)
    }

    fun onButtonClick() {
        eventTracker.trackClickEvent(ClickEventPayload(element = ElementType.CAST.value))
    }

    override fun onCleared() {
        castContext.removeCastStateListener(this)
    }

    /**
     * Any code outside the three named states counts as UNAVAILABLE. For example,
     * CastState.NO_DEVICES_AVAILABLE falls to the else branch and hides the button.
     */
    private fun toButtonState(castState: Int): CastButtonState = when (castState) {
        CastState.CONNECTED -> CastButtonState.CONNECTED
        CastState.CONNECTING -> CastButtonState.CONNECTING
        CastState.NOT_CONNECTED -> CastButtonState.NOT_CONNECTED
        else -> CastButtonState.UNAVAILABLE
    }
}
