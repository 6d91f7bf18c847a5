/*
 * Turns track choices the user makes in a player view into saved preference updates.
 * observePlayerView subscribes to three streams from the view: audio language, caption language
 * and caption on/off. It keeps only user selections, skips repeats and hands each value to a
 * handler. Each handler checks the captions feature flag when the change arrives and starts an
 * update through the FeatureManager, logging success or failure. All view subscriptions and all
 * update subscriptions share one CompositeDisposable, so dispose (or detach) stops observation and
 * also cancels any update still in flight.
 */
package com.veltavo.luna.presentation.player.userpreferences

import com.veltavo.luna.data.models.CaptionTrackLanguageMapper
import com.veltavo.luna.data.models.PlayerPreferencesUpdate
import com.veltavo.luna.data.models.PlayerPreferencesUpdate.AudioLanguagePayload
import com.veltavo.luna.data.models.PlayerPreferencesUpdate.CaptionsPayload
import com.veltavo.luna.features.FeatureManager
import com.veltavo.playerview.DiscoveryPlayerView
import com.veltavo.tracks.Track.AudioTrack
import com.veltavo.tracks.Track.CaptionTrack
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

/*
 * Synchronizes user-selected track changes in the player view with persisted user preferences.
 */
internal class TrackPreferencesManager(private val userFeature: FeatureManager) {

    /**
     * Holds the view subscriptions and every update subscription. Once it is disposed, RxJava
     * disposes anything added later, so this instance cannot be attached again.
     */
    private val disposables = CompositeDisposable()

    /**
     * Read on each access, so every update uses the manager's current profile rather than one
     * captured at attach time.
     */
    private val profileId get() = userFeature.profileId

    /**
     * Because filtering runs before distinctUntilChanged, a programmatic change between two equal
     * user picks does not make the second pick count as new.
     */
    fun observePlayerView(discoveryPlayerView: DiscoveryPlayerView) {
        disposables.addAll(
            discoveryPlayerView.audioLanguageChangeObservable
                .filter { it.isUserSelection }
                .map { it.value }
                .distinctUntilChanged()
                .subscribe(::onAudioLanguageChanged),
            discoveryPlayerView.captionLanguageChangeObservable
                .filter { it.isUserSelection }
                .map { it.value }
                .distinctUntilChanged()
                .subscribe(::onCaptionsLanguageChange),
            discoveryPlayerView.captionStateChangeObservable
                .filter { it.isUserSelection }
                .map { it.value }
                .distinctUntilChanged()
                .subscribe(::onCaptionsStateChange)
        )
    }

    fun dispose() {
        disposables.dispose()
    }

    // region Audio Language

    private fun onAudioLanguageChanged(audioTrack: AudioTrack) {
        // With the captions flag on, the audio choice goes through the profile-scoped combined
        // preferences update. With it off, it goes through the audio-language-only call.
        val operation = if (isCaptionsFeatureEnabled) {
            userFeature.updatePlayerPreferences(
                profileId = profileId,
                update = PlayerPreferencesUpdate(
                    audioTrack = AudioLanguagePayload(
                        language = audioTrack.languageCode
                    )
                )
            )
        } else {
            userFeature.updateAudioLanguage(
                languageCode = audioTrack.languageCode
            )
        }
        // Failures are only logged. Nothing retries the update or reverts the player's selection.
        operation.subscribe(
            { Timber.d("Default audio language changed to [$audioTrack]") },
            { throwable -> Timber.e(throwable, "Failed to update default audio language to [$audioTrack]") }
        ).addTo(disposables)
    }

    // endregion

    // region Caption Language

    private fun onCaptionsLanguageChange(captionTrack: CaptionTrack) {
        // With the flag off, caption language changes are dropped and nothing is saved.
        if (isCaptionsFeatureEnabled) {
            userFeature.updatePlayerPreferences(
                profileId = profileId,
                update = PlayerPreferencesUpdate(
                    captionsTrack = CaptionsPayload(
                        language = captionTrack.languageCode,
                        display = CaptionTrackLanguageMapper.map(captionTrack).languageCode
                    )
                )
            ).subscribe(
                { Timber.d("Default cc language changed to [$captionTrack]") },
                { throwable -> Timber.e(throwable, "Failed to update cc audio language to [$captionTrack]") }
            ).addTo(disposables)
        }
    }

    // endregion

    // region CC enable/disable state

    private fun onCaptionsStateChange(captionsEnabled: Boolean) {
        // Only the enabled field is set in the CaptionsPayload; language and display are not
        // passed here.
        if (isCaptionsFeatureEnabled) {
            userFeature.updatePlayerPreferences(
                profileId = profileId,
                update = PlayerPreferencesUpdate(
                    captionsTrack = CaptionsPayload(
                        enabled = captionsEnabled
                    )
                )
            ).subscribe(
                { Timber.d("CC enabled changed to [$captionsEnabled]") },
                { throwable -> Timber.e(throwable, "Failed to update cc state to [$captionsEnabled]") }
            ).addTo(disposables)
        }
    }

    // endregion

    // region Feature state

    private val isCaptionsFeatureEnabled get() = userFeature.captionsFeature.isEnabled()

    // endregion

    /** Follows [discoveryPlayerView]'s track changes until [detach]. */
    fun attach(discoveryPlayerView: DiscoveryPlayerView) = observePlayerView(discoveryPlayerView)

    /**
     * Same as dispose: it ends observation and cancels pending updates.
     */
    fun detach() = dispose()
}
