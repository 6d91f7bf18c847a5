/*
 * Shows a thin progress bar for a video card, coloured per item and hidden when no progress has
 * been made. Each bind reapplies the two colours from the view's styled attributes, then sets the
 * progress value and replaces the progress colour depending on whether the model is live. Colours
 * are applied as colour filters on the background and progress layers of the bar's LayerDrawable.
 * On API 29 and later this uses the blend-mode filter, and below that the PorterDuff call.
 */
package com.veltavo.tve.presentation.views

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.core.content.res.getColorOrThrow
import androidx.core.view.isInvisible
import com.veltavo.idsgo.R
import com.veltavo.tve.databinding.VideoProgressBarBinding
import com.veltavo.tve.ui.components.views.ClickableWidgetView
import kotlin.random.Random

class VideoProgressBar @JvmOverloads constructor(
    context: Context,
    private val attributes: AttributeSet? = null,
    private val defStyleAttr: Int = 0
) : ClickableWidgetView<VideoProgressBarModel>(context, attributes, defStyleAttr) {
    private lateinit var binding: VideoProgressBarBinding

    private fun applyStyledAttributes() {
        // Each getColorOrThrow sits in its own runCatching, so a colour missing from the
        // attributes leaves that layer as the drawable draws it and does not stop the other layer
        // being coloured.
        val atomAttr = context.obtainStyledAttributes(attributes, R.styleable.VideoProgressBar, defStyleAttr, 0)
        runCatching {
            val color = atomAttr.getColorOrThrow(1)
            binding.progressBar.setProgressColor(color)
        }
        runCatching {
            val backgroundColor = atomAttr.getColorOrThrow(0)
            binding.progressBar.setBackgroundLayerColor(backgroundColor)
        }
        atomAttr.recycle()

        // Layout previews get a random value from 0 to 100 inclusive, but bind sets the model's
        // progress right after this.
        if (isInEditMode) {
            val progress = Random(System.currentTimeMillis()).nextInt(0, 100 + 1)
            binding.progressBar.progress = progress
        }
    }

    private fun setAtomVideoProgressBar(model: VideoProgressBarModel) {
        binding.apply {
            progressBar.apply {
                progress = model.progress
                if (model.isLive) {
                    setProgressColor(ContextCompat.getColor(context, R.color.player_live_label_background))
                } else {
                    setProgressColor(ContextCompat.getColor(context, R.color.neutral_10))
                }
            }
        }
    }

    override fun getBindingView(): View {
        // binding is assigned only here, so bind and the colour helpers need this to have run
        // first.
        binding = VideoProgressBarBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    /** The name the cards set the progress under. */
    fun setProgressModel(model: VideoProgressBarModel) = bind(model)

    override fun bind(model: VideoProgressBarModel) {
        applyStyledAttributes()

        // isInvisible keeps the bar's space in the layout, so cards do not shift when progress is
        // 0.
        isInvisible = model.progress == 0
        setAtomVideoProgressBar(model)
    }

    private fun Drawable.applyColorFilter(color: Int) {
        if (Build.VERSION.SDK_INT >= 29) {
            colorFilter = BlendModeColorFilter(color, BlendMode.SRC_IN)
        } else {
            @Suppress("DEPRECATION")
            setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }

    private fun LayerDrawable?.setLayerColor(layerId: Int, color: Int) =
        this?.findDrawableByLayerId(layerId)?.applyColorFilter(color)

    private fun ProgressBar?.setBackgroundLayerColor(backgroundColor: Int) {
        (this?.progressDrawable as? LayerDrawable)?.setLayerColor(android.R.id.background, backgroundColor)
    }

    private fun ProgressBar?.setProgressColor(progressColor: Int) {
        (this?.progressDrawable as? LayerDrawable)?.setLayerColor(android.R.id.progress, progressColor)
    }
}
