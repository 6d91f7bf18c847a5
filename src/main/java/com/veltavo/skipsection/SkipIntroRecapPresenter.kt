/*
 * Shows and hides the skip intro/recap overlay as the player's skip streams report sections, and
 * turns a click into a skip to the section end. Each section emission updates currentSection, sets
 * the button label and toggles the overlay. For a new visible section, it also arms a timeout that
 * hides the overlay. After the timeout or a repeat, changes in controls visibility reshow the
 * button while the playback position lies inside the section. All subscriptions share one
 * composite, and detach clears it along with every pending handler callback.
 */
package com.veltavo.skipsection

import android.os.Handler
import com.veltavo.cast.skipsection.CastSkipSectionController
import com.veltavo.overlay.OverlayEvents
import com.veltavo.overlay.OverlayInfo
import com.veltavo.overlay.extraoverlay.ExtraOverlayState
import com.veltavo.playerview.controls.PlayerControlsDispatcher
import com.veltavo.utils.addToComposite
import com.veltavo.videoplayer.EventHolder
import com.veltavo.videoplayer.VideoPlayer
import com.veltavo.videoplayer.common.core.PlayerEvents
import com.veltavo.videoplayer.common.core.PlaylistController
import com.veltavo.videoplayer.common.core.PlayerOverlay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

internal class SkipIntroRecapPresenter(
    private val extraOverlayRegistry: ExtraOverlayState,
    private val overlayResetEventPublisher: EventHolder<OverlayEvents.AdOverlayQualifier>,
    private val view: SkipIntroRecapContract.SkipSectionView,
    private val playerControlsDispatcher: PlayerControlsDispatcher,
    private val handler: Handler,
    private val castSkipIntroRecapHandler: CastSkipSectionController,
) : SkipIntroRecapContract {

    private lateinit var discoveryPlayer: VideoPlayer
    private var currentSection: Section? = null
    /**
     * Becomes true once the current section has been seen before or its timeout has fired. Only
     * then do changes in controls visibility move the overlay.
     */
    private var isSameSection = false
    private var controlsVisible = false
    private val disposables = CompositeDisposable()

    //region presenter interface implementation
    override fun <V> attachPlayer(player: V) where V : PlayerOverlay, V : PlaylistController, V : PlayerEvents {
        // The player must be a VideoPlayer; the cast throws otherwise.
        discoveryPlayer = player as VideoPlayer
        observeIntroSection()
        observeRecapSection()
        observeControlsVisible()
    }

    override fun onSkipClicked(skipType: SkipIntroRecapContract.SkipType) {
        castSkipIntroRecapHandler.sendSkip(skipType)
        // Casting always receives the skip. The local seek to the section end happens only while a
        // section with metadata is current.
        currentSection?.skipSectionMetadata?.let {
            playerControlsDispatcher.dispatch(
                PlayerControlsDispatcher.Action.Skip(it.end, skipType.toPlayerSkipType())
            )
        }
    }

    override fun detach() {
        disposables.clear()
        handler.removeCallbacksAndMessages(null)
    }

    override fun observeOverlayReset() {
        overlayResetEventPublisher.observable
            .subscribe(::onOverlayReset)
            .addToComposite(disposables)
    }

    private fun SkipIntroRecapContract.SkipType.toPlayerSkipType(): PlayerControlsDispatcher.SkipType =
        if (this == SkipIntroRecapContract.SkipType.SKIP_INTRO) PlayerControlsDispatcher.SkipType.SKIP_INTRO
        else PlayerControlsDispatcher.SkipType.SKIP_RECAP
    //endregion

    private fun setOverlayVisible(isVisible: Boolean) {
        discoveryPlayer.overlayState.setValue(OverlayEvents.OverlayStateEvent(skipOverlayId, isVisible))
    }

    /**
     * Trace: Intro(true, m) arrives with nothing current, so isSameSection is false, the intro
     * label is set, the overlay is shown and a timeout is armed. The same value again shows the
     * overlay without rearming. Intro(false) hides it and clears currentSection. A hidden section
     * with nothing current does nothing.
     */
    private fun handleSection(section: Section, call: () -> Unit) {
        if (section.isShowSection) {
            isSameSection = currentSection == section
            currentSection = section
            call()
        }
        currentSection?.let {
            setOverlayVisible(section.isShowSection)
            if (!section.isShowSection) currentSection = null
        }
        if (section.isShowSection && !isSameSection) scheduleTimeout()
    }

    private fun hasSkipOverlay(): Boolean = skipOverlayId != -1

    private fun isSkipOverlayActive(): Boolean = extraOverlayRegistry.currentOverlay?.index == skipOverlayId

    // -1 when no skip intro/recap overlay is registered
    private val skipOverlayId: Int
        get() = extraOverlayRegistry.findOverlayId(OverlayInfo.OverlayType.SKIP_INTRO_RECAP) ?: -1

    private fun scheduleTimeout() {
        // For example, a 10 second timeout becomes 10000 ms.
        val timeOut = TimeUnit.MILLISECONDS.convert(view.getSkipIntroRecapTimeOutInSeconds().toLong(), TimeUnit.SECONDS)
        // Clearing first keeps at most one timeout pending, but it also drops anything else posted
        // on this handler.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(::onTimeout, timeOut)
    }

    // region Disposable handlers
    private fun onOverlayReset(event: OverlayEvents.AdOverlayQualifier) {
        // Resets can arrive before attachPlayer, because the view subscribes from its init block.
        if (::discoveryPlayer.isInitialized) setOverlayVisible(false)
    }

    private fun onTimeout() {
        isSameSection = true
        // While controls are visible the overlay stays; hiding the controls later removes it
        // through onControlsVisibilityChanged.
        if (!controlsVisible)
            setOverlayVisible(false)
    }

    /**
     * Ignores the value and passes events only while a skip intro/recap overlay is registered;
     * filterSection does the same for sections.
     */
    private fun filterControlsVisible(isVisible: Boolean): Boolean = hasSkipOverlay()

    private fun onControlsVisibilityChanged(isVisible: Boolean) {
        controlsVisible = isVisible
        currentSection?.skipSectionMetadata
            ?.takeIf { _ -> isSameSection }
            ?.apply {
                // Start is inclusive and end exclusive, so at exactly end the button is not
                // reshown.
                if (isVisible &&
                    discoveryPlayer.getPlayerPositionInContentTimeMs().let { position ->
                        start <= position && position < end
                    }
                ) {
                    // Example: with start 5000 and end 30000, a position of 12000 reshows and
                    // focuses the button.
                    setOverlayVisible(true)
                    view.requestButtonFocus()
                }
                else if (!isVisible && isSkipOverlayActive()) setOverlayVisible(false)
            }
    }

    private fun filterSection(data: Any?): Boolean = hasSkipOverlay()

    private fun onSectionReceived(call: () -> Unit, data: Any?) {
        handleSection(data as Section, call)
    }

    private fun <T> Observable<T>.observeSection(call: () -> Unit) {
        // Every emitted item is cast to Section in onSectionReceived, so these streams must carry
        // Section values.
        filter(::filterSection)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { data ->
                onSectionReceived(call, data)
            }.addToComposite(disposables)
    }

    private fun observeIntroSection() {
        discoveryPlayer.skipStartStream.observeSection(view::showIntroButton)
    }

    private fun observeRecapSection() {
        discoveryPlayer.skipEndStream.observeSection(view::showRecapButton)
    }

    private fun observeControlsVisible() {
        discoveryPlayer.observeVisibility()
            .filter(::filterControlsVisible)
            .subscribe(::onControlsVisibilityChanged)
            .addToComposite(disposables)
    }
    // endregion
}
