/*
 * Shows a casting panel and widens the controls area while the player reports casting, then
 * restores the local layout when casting ends. subscribeEvents feeds three player streams into one
 * CompositeDisposable. The casting state switches between startCasting and stopCasting, and the
 * device name fills the title. When a session ends with a position, the player seeks there. Views
 * and the base guideline percent are looked up lazily from rootView on first use, and dispose
 * clears the subscriptions.
 */
package com.veltavo.playerview.controls

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import com.veltavo.cast.CastDataSource.CastData
import com.veltavo.videoplayer.PlayerDimens
import com.veltavo.videoplayer.PlayerErrorViewIds
import com.veltavo.videoplayer.VideoPlayer
import com.veltavo.videoplayer.common.core.PlaybackOrigin
import io.reactivex.disposables.CompositeDisposable

internal class CastingControls private constructor(private val rootView: View, val player: VideoPlayer) {
    private val controlsView: View? by lazy { rootView.findViewById(PlayerErrorViewIds.castingContainer) }
    private val titleView: TextView? by lazy { controlsView?.findViewById(PlayerErrorViewIds.castingDeviceName) }
    private val guideline: Guideline? by lazy { rootView.findViewById(PlayerErrorViewIds.controlsGuideline) }
    /**
     * The value is read once from the dimension resource. showControls scales it and hideControls
     * reapplies it unchanged, so repeated toggling never compounds the shift.
     */
    private val guidelinePercent: Float by lazy {
        TypedValue().also {
            rootView.resources.getValue(PlayerDimens.controlsGuidelinePercent, it, true)
        }.float
    }
    private val disposables = CompositeDisposable()

    fun subscribeEvents() {
        disposables.addAll(
                player.observeIsCasting().subscribe { isCasting ->
                    if (isCasting) startCasting() else stopCasting()
                },
                player.observeDeviceName().subscribe {
                    titleView?.text = it.deviceName
                },
                player.observeSessionTerminated().subscribe {
                    // Only a Position payload moves local playback to the position reached on the
                    // cast device. Other CastData kinds leave the position as it is.
                    if (it is CastData.Position) {
                        player.seekWithInitiator(it.positionMs, PlaybackOrigin.PLAYER)
                    }
                }
        )
    }

    private fun startCasting() {
        showControls()
        player.stop(false)
        player.pausePlayback()
        player.restart()
        player.hideOverlay()
    }

    private fun stopCasting() {
        hideControls()
        player.release()
        player.showControls()
    }

    fun dispose() {
        disposables.clear()
    }

    private fun showControls() {
        // The guideline is moved 30% further while the casting controls are shown.
        val newPercent = guidelinePercent * 1.3f
        controlsView?.visibility = View.VISIBLE
        guideline?.setGuidelinePercent(newPercent)
    }

    private fun hideControls() {
        controlsView?.visibility = View.GONE
        guideline?.setGuidelinePercent(guidelinePercent)
    }

    class Factory(private val player: VideoPlayer) {
        fun create(parent: View): CastingControls =
                CastingControls(parent, player)
    }
}
