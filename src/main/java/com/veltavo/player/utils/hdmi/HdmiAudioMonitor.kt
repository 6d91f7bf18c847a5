/*
 * Watches the device's audio output capabilities through media3's AudioCapabilitiesReceiver. When
 * they fall back to the default set, and the feature config allows it, it publishes a
 * PlaybackInterruptedEvent with HDMI_OUTPUT_UNAVAILABLE. The receiver is registered when the
 * object is built and stays registered until the OnDestroy lifecycle event, when it is
 * unregistered and dropped. The other lifecycle callbacks only forward to the shared no-op
 * defaults.
 */
package com.veltavo.player.utils.hdmi

import android.content.Context
import androidx.media3.exoplayer.audio.AudioCapabilities
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver
import com.veltavo.player.common.events.ErrorSubtype
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver.PlayerLifecycleObserverDefaults
import com.veltavo.player.utils.log.PsdkLogger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable

class HdmiAudioMonitor(
    context: Context,
    private val eventPublisher: EventPublisher
) : AudioCapabilitiesReceiver.Listener, PlayerLifecycleObserver {

    /**
     * Nullable so that onDestroy can drop it; once it is null, capability changes are no longer
     * delivered to this object.
     */
    private var audioCapabilitiesReceiver: AudioCapabilitiesReceiver? = null

    init {
        if (audioCapabilitiesReceiver == null) {
            // This object is passed as the listener, so each capability change calls
            // onAudioCapabilitiesChanged here; no routed device is given, only the default audio
            // attributes.
            audioCapabilitiesReceiver = AudioCapabilitiesReceiver(context, this, androidx.media3.common.AudioAttributes.DEFAULT, null)
                .apply { register() }
        }
    }

    override fun onAudioCapabilitiesChanged(audioCapabilities: AudioCapabilities) {
        // Only equality with DEFAULT_AUDIO_CAPABILITIES counts as losing the HDMI output; any
        // other capability value leaves playback alone.
        val isDefaultAudioCapability = audioCapabilities == AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES

        PsdkLogger.debug(
            "Player audio device capability changed, isDefaultAudioCapability" +
                " : $isDefaultAudioCapability, audioCapabilities: $audioCapabilities"
        )
        // Both conditions must hold, so with the flag off the change is only logged. No previous
        // state is kept, so each repeated default report publishes another event.
        if (isDefaultAudioCapability && FeatureConfigProvider.isSessionInvalidationOnHdmiChangeEnabled()) {
            eventPublisher.publish(
                PlayerEvent.PlaybackInterruptedEvent(
                    reason = ErrorSubtype.HDMI_OUTPUT_UNAVAILABLE
                )
            )
        }
    }

    /**
     * Holds the lifecycle subscription made by subscribeToLifecycleEvents; the dispatcher clears
     * it on OnDestroy.
     */
    override val compositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun observeLifecycleEvent(
        lifecycleEventObservable: Observable<LifecycleEvent>,
        lifecycleObserversManager: LifecycleObserversManager
    ) {
        PlayerLifecycleObserverDefaults.subscribeToLifecycleEvents(
            observer = this,
            lifecycleEventObservable = lifecycleEventObservable,
            lifecycleObserversManager = lifecycleObserversManager
        )
    }

    override fun onBackgroundEntered(lifecycleEvent: LifecycleEvent.BackgroundEntered) {
        PlayerLifecycleObserverDefaults.defaultOnBackgroundEntered(
            observer = this,
            lifecycleEvent = lifecycleEvent
        )
    }

    override fun onDestroy(lifecycleEvent: LifecycleEvent.OnDestroy) {
        // Unregistering stops further broadcasts to this listener, and nulling makes a second
        // OnDestroy a no-op through the safe call. The dispatcher then clears compositeDisposable
        // and removes this observer from the manager.
        audioCapabilitiesReceiver?.unregister()
        audioCapabilitiesReceiver = null
    }

    override fun onForegroundEntered(lifecycleEvent: LifecycleEvent.ForegroundEntered) {
        PlayerLifecycleObserverDefaults.defaultOnForegroundEntered(
            observer = this,
            lifecycleEvent = lifecycleEvent
        )
    }

    override fun onPause(lifecycleEvent: LifecycleEvent.OnPause) {
        PlayerLifecycleObserverDefaults.defaultOnPause(
            observer = this,
            lifecycleEvent = lifecycleEvent
        )
    }

    override fun onResume(lifecycleEvent: LifecycleEvent.OnResume) {
        PlayerLifecycleObserverDefaults.defaultOnResume(
            observer = this,
            lifecycleEvent = lifecycleEvent
        )
    }

    override fun onStart(lifecycleEvent: LifecycleEvent.OnStart) {
        PlayerLifecycleObserverDefaults.defaultOnStart(
            observer = this,
            lifecycleEvent = lifecycleEvent
        )
    }

    override fun onStop(lifecycleEvent: LifecycleEvent.OnStop) {
        PlayerLifecycleObserverDefaults.defaultOnStop(
            observer = this,
            lifecycleEvent = lifecycleEvent
        )
    }
}
