/*
 * Shows the up-next card: title, subtitle, rating, a season and episode line, a thumbnail, and a
 * countdown bar that animates from the remaining fraction down to zero. bind attaches click and
 * focus listeners and observes the view model's paused, playbackPosition, content and countdown
 * LiveData through viewLifecycleOwner, which is started on attach and stopped on detach. Each
 * countdown value cancels the running animator and starts a new one. When that animation ends on
 * its own, the view model's onCountdownFinished is called.
 */
package com.veltavo.player.ui.overlay.upnext

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.veltavo.player.ui.common.util.PlayerLifecycleOwner
import com.veltavo.player.ui.overlay.upnext.utils.loadImage
import com.veltavo.player.ui.overlay.upnext.utils.nonNullListOrNull
import com.veltavo.player.extension.isTelevision
import kotlin.math.abs

/**
 * objectAnimatorFactory creates the countdown animator, and viewLifecycleOwner scopes the
 * observations made in bind.
 */
internal class UpNextOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val objectAnimatorFactory: PropertyAnimatorFactory = PropertyAnimatorFactory(),
    private val viewLifecycleOwner: PlayerLifecycleOwner = PlayerLifecycleOwner()
) : ConstraintLayout(context, attrs, defStyleAttr), UpNextView {

    companion object;

    /**
     * Child views are looked up on first access, after init has already inflated the layout.
     */
    private val thumbnail: ImageView by lazy { findViewById(UpNextViewIds.thumbnail) }
    private val textViewExtraInfo: TextView by lazy { findViewById(UpNextViewIds.textViewExtraInfo) }
    private val closeLayout: View by lazy { findViewById(UpNextViewIds.closeLayout) }
    private val textViewSubtitle: TextView by lazy { findViewById(UpNextViewIds.textViewSubtitle) }
    private val textViewTitle: TextView by lazy { findViewById(UpNextViewIds.textViewTitle) }
    private val textViewEpisodeRating: TextView by lazy { findViewById(UpNextViewIds.textViewEpisodeRating) }
    private val imageViewEpisodeRating: AppCompatImageView by lazy { findViewById(UpNextViewIds.imageViewEpisodeRating) }
    private val progressBarCountdown: ProgressBar by lazy { findViewById(UpNextViewIds.progressBarCountdown) }

    /**
     * Running countdown animator; null before the first countdown and after one ends naturally.
     */
    private var animator: ObjectAnimator? = null

    /**
     * Latest position from the view model; updateCountdown measures the remaining time from it.
     */
    private var playbackPosition: Long = 0L

    init {
        // attachToRoot true adds the inflated views as children of this ConstraintLayout.
        LayoutInflater.from(context).inflate(UpNextLayoutIds.upNextLayoutId, this, true)
    }

    override fun bind(viewModel: UpNextViewModel) {
        progressBarCountdown.setOnClickListener {
            onProgressBarClicked(viewModel, it)
        }

        thumbnail.setOnClickListener {
            onThumbnailClicked(viewModel, it)
        }

        thumbnail.setOnFocusChangeListener { view, hasFocus ->
            handleThumbnailFocus(view, hasFocus)
        }

        closeLayout.setOnClickListener {
            onCloseClicked(viewModel, it)
        }

        // A paused player pauses the countdown animation in place, and resuming continues it from
        // the same point.
        viewModel.paused.observe(viewLifecycleOwner) { isPaused ->
            applyPauseState(isPaused)
        }

        viewModel.playbackPosition.observe(viewLifecycleOwner) { position ->
            setPlaybackPosition(position)
        }

        viewModel.content.observe(viewLifecycleOwner) { content ->
            bindContent(content)
        }

        viewModel.countdown.observe(viewLifecycleOwner) { countdown ->
            onCountdownChanged(viewModel, countdown)
        }
    }

    /**
     * The listener is removed first so the animator's end cannot also call onCountdownFinished
     * after playNext.
     */
    private fun onProgressBarClicked(viewModel: UpNextViewModel, view: View) {
        removeAnimatorListener()
        viewModel.playNext()
    }

    private fun onThumbnailClicked(viewModel: UpNextViewModel, view: View) {
        removeAnimatorListener()
        viewModel.playNext()
    }

    /**
     * Same listener guard as the play paths, but this one dismisses instead of playing.
     */
    private fun onCloseClicked(viewModel: UpNextViewModel, view: View) {
        removeAnimatorListener()
        viewModel.dismiss()
    }

    private fun handleThumbnailFocus(view: View?, hasFocus: Boolean) {
        setThumbnailFocusAlpha(view, hasFocus)
    }

    /**
     * With no countdown started yet, animator is null and both branches do nothing.
     */
    private fun applyPauseState(paused: Boolean) {
        if (paused) {
            animator?.pause()
        } else {
            animator?.resume()
        }
    }

    private fun setPlaybackPosition(position: Long) {
        playbackPosition = position
    }

    /**
     * Rating text and image show or hide independently, each depending on whether its own value is
     * null.
     */
    private fun bindContent(content: UpNextContentMetadata) {
        textViewTitle.text = content.title
        textViewSubtitle.text = content.subTitle
        textViewEpisodeRating.text = content.episodeRatingText
        textViewEpisodeRating.visibility = if (content.episodeRatingText != null) View.VISIBLE else View.GONE
        imageViewEpisodeRating.visibility = if (content.episodeRatingImageUrl != null) View.VISIBLE else View.GONE

        content.episodeRatingImageUrl?.let {
            imageViewEpisodeRating.loadImage(it, UpNextDimenIds.spacingXLarge)
        }

        content.thumbnailUrl?.let { url ->
            thumbnail.loadImage(url, UpNextDimenIds.spacingSmall)
            // On television the thumbnail takes focus once its image URL arrives.
            if(context.isTelevision()) {
                thumbnail.requestFocusFromTouch()
            }
        }

        // it[0] and it[1] fill the format string with season and episode. When nonNullListOrNull
        // returns null, the text is set empty.
        val info = nonNullListOrNull(content.season, content.episode)?.let {
            context.getString(UpNextStyleIds.upNextStyleId, it[0], it[1])
        }

        textViewExtraInfo.text = info.orEmpty()
    }

    fun updateCountdown(viewModel: UpNextViewModel, countdown: UpNextCountdown) {
        // Remaining time is measured up to whichever comes first: the current mark or the end mark
        val time = if (countdown.currentMillis > countdown.endMillis) {
            countdown.endMillis
        } else {
            countdown.currentMillis
        }
        // Milliseconds left. Example: endMillis 30000, currentMillis 35000 and position 25000 give
        // time 30000 and diff 5000.
        val diff = time - playbackPosition
        // Progress is expressed in thousandths of the countdown duration
        val progress = (1_000 * diff / countdown.durationMillis).toInt()
        // Continuing the example with durationMillis 10000, the bar starts at 1000 * 5000 / 10000
        // = 500 of 1000. If playback is already past time, diff is negative and abs keeps the
        // duration positive.
        progressBarCountdown?.max = 1_000
        progressBarCountdown?.progress = progress

        // The listener must go before cancel, because cancelling an Android animator also calls
        // onAnimationEnd, which would report the old countdown as finished.
        removeAnimatorListener()
        animator?.cancel()
        // Animates progress from its start value to 0 over exactly the remaining milliseconds, so
        // the bar empties when time is reached.
        animator = objectAnimatorFactory.createIntAnimator(progressBarCountdown, "progress", progress, 0).apply {
            duration = abs(diff)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                // Only a natural end gets here, since every cancel, click and detach removes the
                // listener first.
                override fun onAnimationEnd(animation: Animator) {
                    removeAnimatorListener()
                    // Clearing the field turns later pause and resume calls into no-ops.
                    animator = null
                    viewModel.onCountdownFinished()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * Null countdown values are ignored and leave any running animation untouched.
     */
    private fun onCountdownChanged(viewModel: UpNextViewModel, countdown: UpNextCountdown?) {
        countdown?.let { requiredCountdown -> updateCountdown(viewModel, requiredCountdown) }
    }

    /**
     * Reads a float resource for the alpha: UpNextDimenIds.spacingLarge when focused,
     * spacingMedium otherwise.
     */
    fun setThumbnailFocusAlpha(view: View?, hasFocus: Boolean) {
        view?.alpha = ResourcesCompat.getFloat(
            context.resources,
            if (hasFocus)
                UpNextDimenIds.spacingLarge
            else
                UpNextDimenIds.spacingMedium
        )
    }

    private fun removeAnimatorListener() {
        animator?.removeAllListeners()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewLifecycleOwner.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // With the listener removed, a detached view can no longer report the countdown as
        // finished.
        removeAnimatorListener()
        viewLifecycleOwner.stop()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // On television the thumbnail regains focus each time this view becomes visible.
        if (context.isTelevision() && visibility == VISIBLE) {
            thumbnail.requestFocusFromTouch()
        }
    }
}
