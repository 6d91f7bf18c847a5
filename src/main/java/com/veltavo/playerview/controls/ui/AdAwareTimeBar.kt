/*
 * Extends ExoPlayer's DefaultTimeBar so that the media rewind and fast-forward keys scrub like the
 * D-pad keys. The key step follows the configured seek duration. The shown duration is shortened
 * by an offset taken from an optional CastPositionTracker.
 */
package com.veltavo.playerview.controls.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import com.veltavo.ads.ssai.CastPositionTracker
import com.veltavo.playerview.PlayerViewAttributes
import com.google.android.exoplayer2.ui.DefaultTimeBar

class AdAwareTimeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DefaultTimeBar(context, attrs, defStyleAttr) {

    companion object

    private var adTimeConversionUtil : CastPositionTracker? =  null
    
    /**
     * Key step in milliseconds; setting it also updates the time bar's key time increment, so the
     * two stay in step.
     */
    var scrubStepDuration:Int = 1000
        set(value) {
            field = value
            setKeyTimeIncrement(value.toLong())
        }

    init{
        // Half of the configured seek duration, but at least one second
        val scrubStepDuration1 = maxOf(PlayerViewAttributes.instance().seekDuration() / 2, 1000)
        setKeyTimeIncrement(scrubStepDuration1.toLong())
        this.scrubStepDuration = scrubStepDuration1
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Media rewind / fast-forward keys scrub like D-pad left / right
        val keyCodeAdjusted = when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_REWIND ->  KeyEvent.KEYCODE_DPAD_LEFT
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD ->  KeyEvent.KEYCODE_DPAD_RIGHT
            else -> keyCode
        }
        return super.onKeyDown(keyCodeAdjusted, event)
    }

    /**
     * Only durations set after this call are shortened; before it, no offset applies.
     */
    fun setAdTimeConversionHandler(playerTimeConversionUtil: CastPositionTracker) {
        this.adTimeConversionUtil = playerTimeConversionUtil
    }

    override fun setDuration(duration: Long) {
        // With no tracker set, the offset is 0 and the duration passes through unchanged. For
        // example, 60000 with an offset of 15000 gives 45000, and an offset larger than the
        // duration is clamped to 0.
        val time = (adTimeConversionUtil?.positionOffset ?: 0L).let {
            duration - it
        }
        super.setDuration(maxOf(0L, time ))
    }
}
