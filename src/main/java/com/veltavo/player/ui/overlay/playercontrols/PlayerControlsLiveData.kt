package com.veltavo.player.ui.overlay.playercontrols

import androidx.lifecycle.LiveData

/** Contains [LiveData] properties to bind to the component container UI. */
interface PlayerControlsLiveData {
    /** Emits the current title when the player title has changed. */
    val title: LiveData<String>
    /** Emits true when the player controls should be visible, or false when not. */
    val visibility: LiveData<Boolean>
    /** Emits an event when the player controls should be dismissed. */
    val dismissEvents: LiveData<Unit>
}
