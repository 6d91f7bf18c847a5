/*
 * Shows one video in one of three flipper layouts, chosen from the model: up-next text for
 * single-season shows, a large highlight for live video, and a mini card otherwise. For live video
 * it also schedules a refresh at the scheduled end, using a timer built from the component
 * renderer, and the timer is cancelled on detach. Taps on the large highlight are passed to the
 * content factory.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.highlight

import com.veltavo.tve.ui.components.views.contentgrid.cards.LivePageLayoutPosition as TrackSelectionControl
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.veltavo.luna.templateengine.ComponentUpdater
import com.veltavo.tve.databinding.HighlightVideoBinding
import com.veltavo.tve.ui.components.factories.tabbed.content.ContentComponent
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.views.BaseComponentView
import com.veltavo.tve.utils.DateRangeFilter
import com.veltavo.tve.utils.EntitlementGate

class HighlightVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val lifecycleOwner: LifecycleOwner? = null,
    private val factory: ContentComponent<ContentModel>? = null,
    private val componentRenderer: ComponentUpdater? = null,
) : BaseComponentView<ListVideoModel>(context, attrs, defStyleAttr) {

    private val progressTimer = componentRenderer?.run { DateRangeFilter(this) }
    private lateinit var binding: HighlightVideoBinding
    override fun getBindingView(): View =
        HighlightVideoBinding.inflate(LayoutInflater.from(context), this, false)
            .also { binding = it }
            .root

    override fun bindModel(videoModel: ListVideoModel) {
        binding.flipper.visibility = VISIBLE
        if (videoModel.isSingleSeasonShow) {
            // displayedChild takes the enum ordinal, so the enum's order must match the order of
            // the flipper's children.
            binding.flipper.displayedChild = TrackSelectionControl.LIVE_PAGE_UP_NEXT_TEXT_LAYOUT_POSITION.ordinal
            // Returns early, so single-season shows get no model binding and no click listener.
            return
        } else if (videoModel.isLive) {
            binding.flipper.displayedChild = TrackSelectionControl.LIVE_PAGE_HIGHLIGHT_LARGE_LAYOUT_POSITION.ordinal
            // No refresh is scheduled when the model has no end time or there was no renderer to
            // build the timer from.
            videoModel.scheduleEnd?.let { progressTimer?.scheduleRefreshAtMillis(it.time) }

            binding.highlight.bindModel(videoModel)
        } else {
            binding.flipper.displayedChild = TrackSelectionControl.LIVE_PAGE_HIGHLIGHT_MINI_LAYOUT_POSITION.ordinal
            binding.mini.bindModel(videoModel)
        }
        bindClickListener(videoModel)
    }

    private fun bindClickListener(videoModel: ListVideoModel) {
        EntitlementGate.registerLifecycle(lifecycleOwner)
        // The listener is set on the large highlight only, including for mini models, where that
        // layout is not displayed.
        binding.highlight.setOnClickListener {
            onItemClick(videoModel, it)
        }
    }

    private fun onItemClick(videoModel: ListVideoModel, view: View) {
        // Passes the model to the factory at index 0; the clicked view is not used.
        factory?.bindItem(videoModel, 0)
    }

    fun cancelUpdates() {
        componentRenderer?.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        progressTimer?.cancelRefresh()
    }
}
