package com.veltavo.luna.mobile.presentation.viewmodel

import android.view.KeyEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * View model to process the global key presses.
 *
 * You can use it to subscribe to the keys from the fragments, subscribe on [keyEventFlow].
 *
 */
class KeyPressViewModel : ViewModel() {
    /**
     * No replay buffer: collectors receive only presses emitted after they subscribe.
     */
    private val keyEvents = MutableSharedFlow<Pair<KeyPress, KeyEvent>>()

    /**
     * Flow with the key press events with the [KeyPress] and original [KeyEvent].
     */
    val keyEventFlow: SharedFlow<Pair<KeyPress, KeyEvent>> get() = keyEvents

    /**
     * emit suspends until every current collector takes the value, so it runs in viewModelScope
     * and the call returns the launched Job.
     */
    fun emitKeyPress(keyCode: Int, keyEvent: KeyEvent) = viewModelScope.launch {
        keyEvents.emit(KeyPress(keyCode) to keyEvent)
    }
}
