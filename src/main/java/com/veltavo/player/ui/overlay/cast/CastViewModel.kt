/*
 * Turns the player's cast remote events into overlay state: a title LiveData that holds the cast
 * device name, calls to playerCallbacks.requestSkipStart with this overlay's id, and
 * CastOverlayEvents sent through the overlay dispatcher. The single subscription is made in init
 * and is held in a CompositeDisposable until dispose clears it.
 */
package com.veltavo.player.ui.overlay.cast

import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.events.CastRemotePlayerEvent2
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.player.ui.overlay.cast.events.CastOverlayAction
import com.veltavo.player.ui.overlay.cast.events.CastOverlayEvent

internal class CastViewModel(
        private val id: String,
        playerEvents: PlayerEvents,
        playerCallbacks: PlayerCallbacks,
        private val overlayDispatcher: OverlayEventMapper
) : CastViewModelSource {

    private val disposables = io.reactivex.disposables.CompositeDisposable()
    override val title: MutableLiveData<String> = MutableLiveData()
    private val onClose: () -> Unit = {}

    init {
        disposables.add(
                playerEvents
                        .castRemotePlayerEventObservable
                        .subscribe {
                            when (it) {
                                is CastRemotePlayerEvent2.CastRemoteDeviceNameEvent -> {
                                    // A device-name event sets the title, passes true to
                                    // requestSkipStart and reports an IdleAction that carries the
                                    // name.
                                    title.value = it.deviceName
                                    playerCallbacks.requestSkipStart(id, true)
                                    sendEvent(CastOverlayAction.IdleAction, it.deviceName)
                                }
                                is CastRemotePlayerEvent2.CastRemoteDeviceSelectedEvent -> {
                                    // Selecting a device updates the title and passes true, but it
                                    // sends no overlay event.
                                    title.value = it.deviceName
                                    playerCallbacks.requestSkipStart(id, true)
                                }
                                is CastRemotePlayerEvent2.CastRemoteLastPositionEvent -> {
                                    // The EmptyAction is sent before the title is reset, so it
                                    // still carries the last device name, or an empty string if no
                                    // title was ever set.
                                    sendEvent(CastOverlayAction.EmptyAction, title.value ?: "")
                                    playerCallbacks.requestSkipStart(id, false)
                                    title.value = ""
                                }
                                // Other events are ignored
                                else -> onClose
                            }
                        }
        )
    }

    /**
     * clear disposes the subscription, so later cast events no longer change the title or send
     * overlay events.
     */
    fun dispose() {
        disposables.clear()
    }

    private fun sendEvent(action: CastOverlayAction, value: String) {
        overlayDispatcher.mapEvent(CastOverlayEvent(id, action, value))
    }

    companion object
}
