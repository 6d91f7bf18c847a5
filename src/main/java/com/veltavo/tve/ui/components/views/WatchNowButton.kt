/*
 * Wraps one inner button whose text, description and leading icon come from a
 * WatchNowClickListener's model.
 */
package com.veltavo.tve.ui.components.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.veltavo.idsgo.R
import com.veltavo.tve.databinding.WatchNowButtonBinding
import com.veltavo.tve.extensions.getDrawableFromResource

class WatchNowButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var binding: WatchNowButtonBinding

    init {
        binding = WatchNowButtonBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * The text and the content description both use the model's title string.
     */
    fun bind(data: WatchNowClickListener) {
        binding.button.apply {
            text = context.getString(data.model().titleResId())
            contentDescription = context.getString(data.model().titleResId())
            // The playable icon is used only when the video exists and is playable; a null video
            // gets the lock icon.
            val iconId = if (data.model().video()?.isPlayable == true) {
                R.drawable.ic_carousel_action
            } else {
                R.drawable.ic_lock_black
            }
            setCompoundDrawablesWithIntrinsicBounds(
                (this@WatchNowButton).getDrawableFromResource(iconId),
                null,
                null,
                null
            )
            // Forwards inner clicks to this FrameLayout, so click listeners set on WatchNowButton
            // itself fire.
            setOnClickListener { this@WatchNowButton.performClick() }
        }
    }
}
