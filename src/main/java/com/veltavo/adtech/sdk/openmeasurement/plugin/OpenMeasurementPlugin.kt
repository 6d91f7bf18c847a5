/*
 * Forwards ad-measurement events from the player to the OM adapter while tracking is permitted.
 * Construction starts the adapter's event handling and sets up two subscriptions held in one
 * composite. Every playback-info resolution end is paired with the session metadata and checked
 * against the tracking rule. When tracking is allowed, the merged ad, playback, ad-break, overlay
 * and control streams feed the adapter's event subject. A lifecycle destroy releases the adapter
 * and then ends all subscriptions.
 */
package com.veltavo.adtech.sdk.openmeasurement.plugin

import android.content.Context
import com.veltavo.adtech.common.extensions.withLatestPair
import com.veltavo.adtech.core.models.Capability2 as Capability
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.sdk.openmeasurement.adapter.OmidAdapter
import com.veltavo.adtech.sdk.openmeasurement.observables.observeFullScreenChanges as observeAdBreakStates
import com.veltavo.adtech.sdk.openmeasurement.observables.observeAdControls
import com.veltavo.adtech.sdk.openmeasurement.observables.observeAdEvents
import com.veltavo.adtech.sdk.openmeasurement.observables.observeOverlayChanges
import com.veltavo.adtech.sdk.openmeasurement.observables.observePlaybackStates
import com.veltavo.adtech.sdk.playerservices.playableCapabilities
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.plugin.Plugin
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

internal class OpenMeasurementPlugin(
    context: Context,
    openMeasurementAdapter: OmidAdapter,
    playerEvents: PlayerEvents,
    overlayEvents: OverlayEventsProvider,
    sessionObservable: Observable<SessionMetadata>,
    userTrackingUseCase: UserTrackingUseCase
) : Plugin {

    val pluginName: String = "OpenMeasurementPlugin"
    val pluginVersion: String = "1.0.0"

    /**
     * Holds both subscriptions, so a single dispose ends them together. Once disposed, a
     * CompositeDisposable also disposes anything added to it later.
     */
    private val disposables = CompositeDisposable()

    init {
        // Runs before any subscription exists, so the adapter is already observing when the first
        // forwarded event reaches its subject.
        openMeasurementAdapter.observeEvents()

        playerEvents.lifecycleEventObservable
            .subscribe { lifecycleEvent ->
                if (lifecycleEvent is LifecycleEvent.OnDestroy) {
                    // The adapter is released before disposal. Disposal also cancels this
                    // lifecycle subscription, so later destroy events are not seen.
                    openMeasurementAdapter.release()
                    disposeSubscriptions()
                }
            }
            .addTo(disposables)

        // The event's playable and playback id drive the tracking check and the ad-event stream,
        // and the latest session supplies consent state.
        playerEvents.playbackStateEventsObservable
            .ofType(PlayerEvent.PlaybackInfoResolutionEndEvent::class.java)
            .withLatestPair(sessionObservable)
            .switchMap { (playbackInfoResolutionEndEvent, sessionMetadata) ->
                val isTrackingAllowed = userTrackingUseCase.isTrackingAllowed(
                    session = sessionMetadata,
                    capability = Capability.IAB_OM,
                    disabledCapabilities = playbackInfoResolutionEndEvent.playable.playableCapabilities()
                )
                // Because switchMap is used, a new resolution-end event cancels the previous
                // playback's merged stream before the new one starts.
                if (isTrackingAllowed) {
                    Observable.merge(
                        listOf(
                            observeAdEvents(playerEvents, playbackInfoResolutionEndEvent.playable, playbackInfoResolutionEndEvent.playbackId),
                            observePlaybackStates(playerEvents),
                            observeAdBreakStates(playerEvents),
                            observeOverlayChanges(overlayEvents),
                            observeAdControls(playerEvents.uiEventObservable)
                        )
                    )
                } else {
                    // When tracking is denied, nothing is forwarded for this playback. Any stream
                    // from an earlier playback has already been cut off by the switch.
                    Observable.empty()
                }
            }
            .subscribe { adEvent ->
                openMeasurementAdapter.getEventSubject().onNext(adEvent)
            }
            .addTo(disposables)
    }

    private fun disposeSubscriptions() {
        disposables.dispose()
    }

    companion object
}
