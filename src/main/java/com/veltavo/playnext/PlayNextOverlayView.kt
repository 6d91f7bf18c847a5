/*
 * A ConstraintLayout overlay that previews the next playlist item and runs a countdown before it
 * plays. A presenter resolved from Koin, with this view passed as its parameter, fills in the
 * title, subtitle, extra info and thumbnail through the PlayNextPresenter.View callbacks. The
 * presenter also starts, pauses and resumes the countdown. attachPlayer passes the player to the
 * presenter and wires the click and focus listeners. The countdown animates the progress bar down
 * to zero and tells the presenter when it ends naturally. Taps, detaching and lifecycle stop
 * remove the animator's listeners so that this end callback cannot fire.
 */
package com.veltavo.playnext

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.veltavo.common.isTvMode
import com.veltavo.di.DependencyInjector
import com.veltavo.utils.loadRoundedImage
import com.veltavo.utils.log.DiscoLogger
import com.veltavo.videoplayer.PlayerErrorViewIds
import com.veltavo.videoplayer.PlayerResources
import com.veltavo.videoplayer.common.core.PlayerEvents
import com.veltavo.videoplayer.common.core.PlayerOverlay
import com.veltavo.videoplayer.common.core.PlaylistController
import com.veltavo.videoplayer.common.overlay.Overlay
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf

/**
 * An overlay view showing the next item to play, together with a countdown before it starts.
 */
public class PlayNextOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    koinInstance: Koin = DependencyInjector.getKoin(context),
    private val objectAnimatorFactory: ObjectAnimatorFactory = ObjectAnimatorFactory()
) : ConstraintLayout(context, attrs, defStyleAttr), Overlay, PlayNextPresenter.View,
    LifecycleObserver {

    /**
     * Resolved lazily, so the first access in init is what creates the presenter.
     */
    private val presenter: PlayNextPresenter by koinInstance.inject { parametersOf(this) }
    private var countdownAnimator: ObjectAnimator? = null

    /**
     * Each child is looked up by id on first use, so the inflated layout must already contain
     * these ids by then.
     */
    private val thumbnail by lazy { findViewById<ImageView>(PlayerErrorViewIds.playNextThumbnail) }
    private val textViewExtraInfo by lazy { findViewById<TextView>(PlayerErrorViewIds.playNextExtraInfo) }
    private val closeLayout by lazy { findViewById<View>(PlayerErrorViewIds.playNextClose) }
    private val textViewSubtitle by lazy { findViewById<TextView>(PlayerErrorViewIds.playNextSubtitle) }
    private val textViewTitle by lazy { findViewById<TextView>(PlayerErrorViewIds.playNextTitle) }
    private val progressBarCountdown by lazy { findViewById<ProgressBar>(PlayerErrorViewIds.playNextCountdown) }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun dismiss() {
        visibility = View.GONE
    }

    override fun <V> attachPlayer(player: V)
        where V : PlayerOverlay, V : PlaylistController, V : PlayerEvents {
        presenter.attachPlayer(player)

        // Tapping the countdown or the thumbnail both go through cancelCountdown, while the close
        // button goes straight to the presenter.
        progressBarCountdown.setOnClickListener { cancelCountdown() }
        thumbnail.setOnClickListener { cancelCountdown() }
        closeLayout.setOnClickListener { presenter.onCloseClicked() }

        thumbnail.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            presenter.onThumbnailFocusChanged(view, hasFocus)
        }
    }

    override fun setNextExtraInfo(extraInfo: String) {
        textViewExtraInfo.text = extraInfo
    }

    override fun setNextSubtitle(title: String) {
        textViewSubtitle?.text = title
    }

    override fun setNextThumbnail(url: String) {
        thumbnail.loadRoundedImage(url, PlayerResources.thumbnailPlaceholder)
        if (context.isTvMode()) {
            // In TV mode the thumbnail takes focus so the remote can select it; its focus changes
            // reach the presenter through the listener set in attachPlayer.
            thumbnail.requestFocusFromTouch()
        }
    }

    override fun setNextTitle(title: String) {
        textViewTitle.text = title
    }

    override fun setCountdownProgressBar(startProgress: Int, duration: Long) {
        DiscoLogger.debug("setCountdownProgressBar, $startProgress - $duration")
        // With max at 1000, startProgress is on a 0..1000 scale; for example, 500 with a duration
        // of 5000 drains half the bar over five seconds.
        progressBarCountdown?.max = 1000
        progressBarCountdown?.progress = startProgress
        // An ObjectAnimator also calls onAnimationEnd when cancelled, so listeners are removed
        // first. Otherwise the old animation would report a finish and clear the new reference.
        countdownAnimator?.removeAllListeners()
        countdownAnimator?.cancel()
        countdownAnimator = objectAnimatorFactory
            .create(
                target = progressBarCountdown,
                propertyName = "progress",
                values = intArrayOf(startProgress, 0)
            ).apply {
                this.duration = duration
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animator: Animator) { /* Do nothing */
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        // Clearing the reference makes later pause or resume calls do nothing once
                        // the countdown has finished.
                        countdownAnimator = null
                        presenter.onCountdownFinished()
                    }

                    override fun onAnimationCancel(animator: Animator) { /* Do nothing */
                    }

                    override fun onAnimationStart(animator: Animator) { /* Do nothing */
                    }
                })
                start()
            }
    }

    override fun pauseCountdown() {
        countdownAnimator?.pause()
    }

    override fun resumeCountdown() {
        countdownAnimator?.resume()
    }

    /**
     * The animation keeps running after this, but its end no longer notifies the presenter.
     */
    override fun removeCountdownListeners() {
        countdownAnimator?.removeAllListeners()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.onDetached()
        // Without listeners, a countdown that ends after detaching cannot call into the presenter.
        countdownAnimator?.removeAllListeners()
    }

    init {
        presenter.onViewCreated()
    }

    private fun cancelCountdown() {
        // Listeners are removed first so the running countdown cannot also report a finish after
        // the user chose to play next.
        countdownAnimator?.removeAllListeners()
        presenter.onPlayNextClicked()
    }

    /**
     * Called reflectively on ON_STOP, once this view is registered as a lifecycle observer.
     */
    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onLifecycleStop() {
        countdownAnimator?.removeAllListeners()
    }

    public companion object
}
