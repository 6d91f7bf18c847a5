/*
 * Shows playback progress as a drawn bar and turns touch drags and D-pad presses into scrub
 * events. The setters store position, buffered position, duration and ad groups, then call
 * update(), which turns those times into pixel right edges of bufferedBar and scrubberBar inside
 * progressBar. onLayout sets seekBounds and progressBar, so positions only map to pixels after the
 * first layout. Input goes through startScrubbing, updateScrubbing and stopScrubbing, which notify
 * every listener. While scrubbing, scrubPosition takes the place of position when the scrubber is
 * placed.
 */
package com.veltavo.player.ui.common.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.ui.TimeBar
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.math.max
import kotlin.math.min

/**
 * A media3 [TimeBar] drawn as a horizontal bar: background, buffered part, played part, ad markers
 * and a round scrubber. Subclasses read the layout of the bar through [progressBar] (the whole bar),
 * [scrubberBar] (the played part, its right edge is the scrubber position) and
 * [scrubberDimensions] (scrubber width and height), and learn where each ad marker is drawn through
 * [onAdMarkerDrawn].
 *
 * Touch drags and D-pad left/right keys scrub; each key press moves by the key time increment
 * (or duration / key count increment).
 */
@UnstableApi
open class BaseTimeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr), TimeBar {

    /**
     * Declared before the sizes below because Kotlin initialises properties in order and dp()
     * reads it; if it came later, every size would be 0.
     */
    private val density = context.resources.displayMetrics.density
    private val barHeight = dp(4)
    /**
     * Height of seekBounds, and the measured height when the parent gives no height limit.
     */
    private val touchTargetHeight = dp(26)
    private val adMarkerWidth = dp(4)
    private val scrubberSize = dp(12)

    /** The whole bar, in view coordinates. */
    protected val progressBar = Rect()

    /** The played part of the bar; its right edge is the scrubber centre. */
    protected val scrubberBar = Rect()

    /** Scrubber width and height in pixels. */
    protected val scrubberDimensions = intArrayOf(scrubberSize, scrubberSize)

    /**
     * Only the right edge changes, in update(); the left edge always matches progressBar.
     */
    private val bufferedBar = Rect()
    /**
     * Touch area, and the region update() redraws; an ACTION_DOWN outside it starts no scrub.
     */
    private val seekBounds = Rect()

    /**
     * Default colours; setters below replace the unplayed, played and scrubber paints, while the
     * buffered and ad-marker paints have none.
     */
    private val backgroundPaint = Paint().apply { color = 0x33FFFFFF }
    private val bufferedPaint = Paint().apply { color = 0xCCFFFFFF.toInt() }
    private val playedPaint = Paint().apply { color = 0xFFFFFFFF.toInt() }
    private val adMarkerPaint = Paint().apply { color = 0xB2FFFF00.toInt() }
    private val playedAdMarkerPaint = Paint().apply { color = 0x33FFFF00 }
    private val scrubberPaint = Paint().apply {
        color = 0xFFFFFFFF.toInt()
        isAntiAlias = true
    }

    /**
     * A set, so adding a listener twice keeps one copy; copy-on-write iteration lets a listener
     * add or remove listeners from inside a callback.
     */
    private val listeners = CopyOnWriteArraySet<TimeBar.OnScrubListener>()

    /**
     * At most one of these two is in use: each setter unsets the other. Until a setter runs, keys
     * move by duration / 20.
     */
    private var keyTimeIncrement = C.TIME_UNSET
    private var keyCountIncrement = DEFAULT_INCREMENT_COUNT
    /**
     * While unknown or not positive, touch, key scrubbing, the played part and the scrubber are
     * all off.
     */
    private var duration = C.TIME_UNSET
    private var position = 0L
    private var bufferedPosition = 0L
    private var adGroupTimesMs: LongArray? = null
    private var playedAdGroups: BooleanArray? = null
    /**
     * Only the first adGroupCount entries of the arrays are read.
     */
    private var adGroupCount = 0

    private var scrubbing = false

    /** 1 = full scrubber, 0 = hidden (see [showScrubber] / [hideScrubber]). */
    private var scrubberScale = 1f
    /**
     * Each frame stores the new scale and redraws, and drawScrubber multiplies the radius by it.
     */
    private val scrubberScaleAnimator = ValueAnimator().apply {
        addUpdateListener {
            scrubberScale = it.animatedValue as Float
            invalidate()
        }
    }
    /**
     * Kept after a scrub ends, so onScrubStop reports the last value.
     */
    private var scrubPosition = 0L

    init {
        // D-pad key events reach onKeyDown only when the view can take focus.
        isFocusable = true
    }

    override fun addListener(listener: TimeBar.OnScrubListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: TimeBar.OnScrubListener) {
        listeners.remove(listener)
    }

    override fun setKeyTimeIncrement(time: Long) {
        // Zero or negative throws IllegalArgumentException.
        require(time > 0)
        keyCountIncrement = C.INDEX_UNSET
        keyTimeIncrement = time
    }

    override fun setKeyCountIncrement(count: Int) {
        require(count > 0)
        keyCountIncrement = count
        keyTimeIncrement = C.TIME_UNSET
    }

    override fun setPosition(position: Long) {
        if (this.position == position) return
        this.position = position
        // The spoken description follows the formatted playhead time.
        contentDescription = Util.getStringForTime(StringBuilder(), java.util.Formatter(), position)
        update()
    }

    override fun setBufferedPosition(bufferedPosition: Long) {
        if (this.bufferedPosition == bufferedPosition) return
        this.bufferedPosition = bufferedPosition
        update()
    }

    override fun setDuration(duration: Long) {
        if (this.duration == duration) return
        this.duration = duration
        // Once the duration becomes unknown, positions can no longer map to time, so an active
        // scrub is reported as canceled.
        if (scrubbing && duration == C.TIME_UNSET) stopScrubbing(canceled = true)
        update()
    }

    /**
     * Time covered by one pixel: a 600000 ms duration over a 600 px bar asks for an update every
     * 1000 ms. max(1, …) avoids division by zero before layout.
     */
    override fun getPreferredUpdateDelay(): Long {
        val width = max(1, progressBar.width())
        return if (duration == 0L || duration == C.TIME_UNSET) Long.MAX_VALUE else duration / width
    }

    override fun setAdGroupTimesMs(adGroupTimesMs: LongArray?, playedAdGroups: BooleanArray?, adGroupCount: Int) {
        setAdGroupMarkers(adGroupTimesMs, playedAdGroups, adGroupCount)
    }

    /** Stores the ad group times (ms) and which of them were played, then redraws. */
    open fun setAdGroupMarkers(adGroupTimesMs: LongArray?, playedAdGroups: BooleanArray?, adGroupCount: Int) {
        // A non-zero count needs both arrays.
        require(adGroupCount == 0 || (adGroupTimesMs != null && playedAdGroups != null))
        this.adGroupCount = adGroupCount
        this.adGroupTimesMs = adGroupTimesMs
        this.playedAdGroups = playedAdGroups
        update()
    }

    /** Called for each ad marker while drawing, with the marker's bounds in view coordinates. */
    protected open fun onAdMarkerDrawn(index: Int, barLeft: Int, barTop: Int, barRight: Int, barBottom: Int) = Unit

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabling the bar mid-scrub cancels the scrub.
        if (scrubbing && !enabled) stopScrubbing(canceled = true)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val width = right - left
        val height = bottom - top
        // Example at density 2: view height 100 and touch target 52 give barY 24, progressY 24 +
        // (52 - 8) / 2 = 46.
        val barY = (height - touchTargetHeight) / 2
        val padding = scrubberSize / 2
        seekBounds.set(paddingLeft, barY, width - paddingRight, barY + touchTargetHeight)
        val progressY = barY + (touchTargetHeight - barHeight) / 2
        // Inset by half the scrubber on each side, so a scrubber centred on either end still fits
        // inside seekBounds.
        progressBar.set(seekBounds.left + padding, progressY, seekBounds.right - padding, progressY + barHeight)
        // Pixel edges depend on progressBar, so they are recomputed after each layout.
        update()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val height = when (heightMode) {
            MeasureSpec.UNSPECIFIED -> touchTargetHeight
            MeasureSpec.EXACTLY -> heightSize
            else -> min(touchTargetHeight, heightSize)
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBar(canvas)
        drawScrubber(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false hands the whole gesture to other views.
        if (!isEnabled || duration <= 0) return false
        val x = event.x.toInt()
        when (event.action) {
            // The scrubber jumps to the finger in pixels, and listeners get the matching time.
            MotionEvent.ACTION_DOWN -> if (seekBounds.contains(x, event.y.toInt())) {
                positionScrubber(x)
                startScrubbing(scrubPositionFor(x))
                return true
            }
            MotionEvent.ACTION_MOVE -> if (scrubbing) {
                positionScrubber(x)
                updateScrubbing(scrubPositionFor(x))
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (scrubbing) {
                // A cancelled gesture is reported with canceled = true; a lifted finger commits
                // the scrub.
                stopScrubbing(canceled = event.action == MotionEvent.ACTION_CANCEL)
                return true
            }
        }
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (isEnabled) {
            val increment = positionIncrement()
            val delta = when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> -increment
                KeyEvent.KEYCODE_DPAD_RIGHT -> increment
                // Centre or Enter commits an active scrub; with no scrub, the key falls through to
                // super.
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    if (scrubbing) {
                        stopScrubbing(canceled = false)
                        return true
                    }
                    0L
                }
                else -> 0L
            }
            // When the scrub cannot move (no increment, or already at 0 or at the duration), the
            // key goes to super, so focus can leave the bar.
            if (delta != 0L && scrubIncrementally(delta)) return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Losing focus commits the scrub rather than cancelling it.
        if (scrubbing && !gainFocus) stopScrubbing(canceled = false)
    }

    /**
     * Example: position 590000, delta 30000, duration 600000 gives target 600000; the next press
     * gives the same target and returns false.
     */
    private fun scrubIncrementally(delta: Long): Boolean {
        if (duration <= 0) return false
        val previous = if (scrubbing) scrubPosition else position
        val target = Util.constrainValue(previous + delta, 0, duration)
        if (target == previous) return false
        // A key scrub stays open after the key is released, until Centre/Enter, focus loss,
        // disabling, a touch up or an unknown duration ends it.
        if (!scrubbing) startScrubbing(target) else updateScrubbing(target)
        update()
        return true
    }

    /**
     * State is set before listeners run, so a listener that reads the bar sees it scrubbing.
     */
    private fun startScrubbing(scrubPosition: Long) {
        this.scrubPosition = scrubPosition
        scrubbing = true
        isPressed = true
        // Stops a scrolling parent from taking over the drag.
        parent?.requestDisallowInterceptTouchEvent(true)
        listeners.forEach { it.onScrubStart(this, scrubPosition) }
    }

    private fun updateScrubbing(scrubPosition: Long) {
        // Repeated moves to the same time are not reported.
        if (this.scrubPosition == scrubPosition) return
        this.scrubPosition = scrubPosition
        listeners.forEach { it.onScrubMove(this, scrubPosition) }
    }

    private fun stopScrubbing(canceled: Boolean) {
        // scrubberBar stays where the scrub left it until the next update() moves it back to
        // position.
        scrubbing = false
        isPressed = false
        parent?.requestDisallowInterceptTouchEvent(false)
        invalidate()
        listeners.forEach { it.onScrubStop(this, scrubPosition, canceled) }
    }

    /**
     * Example: width 600, duration 600000, buffered 300000 gives 600 * 300000 / 600000 = 300 px.
     * The products are Long, and min keeps a time past the duration inside the bar.
     */
    private fun update() {
        bufferedBar.set(progressBar)
        scrubberBar.set(progressBar)
        val newScrubberTime = if (scrubbing) scrubPosition else position
        if (duration > 0) {
            val bufferedPixelWidth = (progressBar.width() * bufferedPosition / duration).toInt()
            bufferedBar.right = min(progressBar.left + bufferedPixelWidth, progressBar.right)
            val scrubberPixelPosition = (progressBar.width() * newScrubberTime / duration).toInt()
            scrubberBar.right = min(progressBar.left + scrubberPixelPosition, progressBar.right)
        } else {
            bufferedBar.right = progressBar.left
            scrubberBar.right = progressBar.left
        }
        invalidate(seekBounds)
    }

    private fun positionScrubber(x: Int) {
        // Clamped to the bar, so a finger beyond either end pins the scrubber to that end.
        scrubberBar.right = Util.constrainValue(x, progressBar.left, progressBar.right)
        invalidate(seekBounds)
    }

    /**
     * Example: left 12, width 576, x 300, duration 576000 gives 288 * 576000 / 576 = 288000 ms.
     * Before layout or with no duration, the result is 0.
     */
    private fun scrubPositionFor(x: Int): Long {
        if (progressBar.width() <= 0 || duration == C.TIME_UNSET) return 0
        val clampedX = Util.constrainValue(x, progressBar.left, progressBar.right)
        return (clampedX - progressBar.left) * duration / progressBar.width()
    }

    /**
     * With the default count of 20 and a 600000 ms duration, each press moves 30000 ms; an unknown
     * duration gives 0, so keys are not consumed.
     */
    private fun positionIncrement(): Long =
        if (keyTimeIncrement == C.TIME_UNSET) {
            if (duration == C.TIME_UNSET) 0 else duration / keyCountIncrement
        } else {
            keyTimeIncrement
        }

    /** Colour of the played part of the bar. */
    fun setPlayedColor(@ColorInt playedColor: Int) {
        playedPaint.color = playedColor
        invalidate()
    }

    /** Colour of the scrubber circle. */
    fun setScrubberColor(@ColorInt scrubberColor: Int) {
        scrubberPaint.color = scrubberColor
        invalidate()
    }

    /** Colour of the part of the bar that is neither played nor buffered. */
    fun setUnplayedColor(@ColorInt unplayedColor: Int) {
        backgroundPaint.color = unplayedColor
        invalidate()
    }

    /** Grows the scrubber to full size over [showAnimationDurationMs]. */
    fun showScrubber(showAnimationDurationMs: Long) = animateScrubberScale(1f, showAnimationDurationMs)

    /** Shrinks the scrubber away over [hideAnimationDurationMs]. */
    fun hideScrubber(hideAnimationDurationMs: Long) = animateScrubberScale(0f, hideAnimationDurationMs)

    private fun animateScrubberScale(target: Float, durationMs: Long) {
        // Starting from the current scale lets a hide that interrupts a show shrink from wherever
        // the scrubber is.
        scrubberScaleAnimator.cancel()
        scrubberScaleAnimator.setFloatValues(scrubberScale, target)
        scrubberScaleAnimator.duration = durationMs
        scrubberScaleAnimator.start()
    }

    private fun drawBar(canvas: Canvas) {
        val top = progressBar.top
        val bottom = progressBar.bottom
        // Without a duration only the empty track is drawn.
        if (duration <= 0) {
            canvas.drawRect(progressBar.left.toFloat(), top.toFloat(), progressBar.right.toFloat(), bottom.toFloat(), backgroundPaint)
            return
        }
        // Buffered and unplayed paint start at the played edge, so they never cover the played
        // part.
        val bufferedLeft = max(bufferedBar.left, scrubberBar.right)
        val bufferedRight = bufferedBar.right
        if (bufferedLeft < progressBar.right) {
            canvas.drawRect(bufferedLeft.toFloat(), top.toFloat(), progressBar.right.toFloat(), bottom.toFloat(), backgroundPaint)
        }
        if (bufferedRight > bufferedLeft) {
            canvas.drawRect(bufferedLeft.toFloat(), top.toFloat(), bufferedRight.toFloat(), bottom.toFloat(), bufferedPaint)
        }
        if (scrubberBar.width() > 0) {
            canvas.drawRect(scrubberBar.left.toFloat(), top.toFloat(), scrubberBar.right.toFloat(), bottom.toFloat(), playedPaint)
        }
        // Markers are drawn only when both arrays are present.
        val times = adGroupTimesMs ?: return
        val played = playedAdGroups ?: return
        val halfMarker = adMarkerWidth / 2
        for (i in 0 until adGroupCount) {
            val adGroupTimeMs = Util.constrainValue(times[i], 0, duration)
            val markerPosition = (progressBar.width() * adGroupTimeMs / duration).toInt() - halfMarker
            // Example at density 2, width 576, marker 8: time 0 gives -4, clamped to 0; time =
            // duration gives 572, clamped to 568. Every marker stays inside the bar.
            val markerLeft = progressBar.left + min(progressBar.width() - adMarkerWidth, max(0, markerPosition))
            val paint = if (played[i]) playedAdMarkerPaint else adMarkerPaint
            canvas.drawRect(markerLeft.toFloat(), top.toFloat(), (markerLeft + adMarkerWidth).toFloat(), bottom.toFloat(), paint)
            onAdMarkerDrawn(i, markerLeft, top, markerLeft + adMarkerWidth, bottom)
        }
    }

    private fun drawScrubber(canvas: Canvas) {
        if (duration <= 0) return
        val x = Util.constrainValue(scrubberBar.right, scrubberBar.left, progressBar.right)
        val y = scrubberBar.centerY()
        // Example: a 24 px scrubber gets radius 12, or about 16 while scrubbing or focused, times
        // the animated scale.
        val radius = scrubberScale *
            (if (scrubbing || isFocused) scrubberDimensions[0] * 1.33f else scrubberDimensions[0].toFloat()) / 2
        canvas.drawCircle(x.toFloat(), y.toFloat(), radius, scrubberPaint)
    }

    /**
     * Adding 0.5 rounds to the nearest pixel: at density 2.625, dp(12) = 31.5 + 0.5 = 32.
     */
    private fun dp(value: Int): Int = (value * density + 0.5f).toInt()

    companion object {
        /** Key presses needed to move across the whole bar when no time increment is set. */
        const val DEFAULT_INCREMENT_COUNT = 20
    }
}
