/*
 * Adapter for the video rows of a detail view: each row is a new TabbedContentDetailWidget given
 * the shared list position LiveData, the login launcher from Koin and the click listener. On every
 * bind it lets the base adapter bind the model, stores the row's position on the widget and
 * reports a list video impression, so a row bound again after recycling reports again.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.detail

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.veltavo.luna.features.LoginFeature
import com.veltavo.tve.eventmanager.componenteventtriggers.ListImpressionListener
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedVideoAdapter as TabbedContentAdapter2
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TabbedContentDetailAdapter(
    lifecycleOwner: LifecycleOwner?,
    private val listPosition: LiveData<Int>?,
    private val isSticky: Boolean = false
) : TabbedContentAdapter2<TabbedContentDetailAdapter.TabbedContentDetailViewHolder>(lifecycleOwner), KoinComponent {

    private val eventTriggers: ListImpressionListener by inject()

    /**
     * viewType is ignored, so all rows use the same widget type; isSticky decides whether the row
     * uses the model's subtitle.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabbedContentDetailViewHolder =
        TabbedContentDetailWidget(
            parent.context,
            lifecycleOwner = lifecycleOwner,
            playingObservers = TabbedContentDetailWidget.PlayingObservers(playingVideoItemIndex = listPosition),
            useModelSubtitle = isSticky,
            callBackHandler = getKoin().get(LoginFeature.AuthModeLauncher::class, null, null),
            listener = listener
        ).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The row itself never takes focus; with FOCUS_AFTER_DESCENDANTS, focus goes to its
            // child views first.
            descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            isFocusable = false
        }.let { TabbedContentDetailViewHolder(it) }

    override fun onBindViewHolder(holder: TabbedContentDetailViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = itemsList[position]
        holder.bindListPosition(position)
        eventTriggers.triggerListVideoImpression(item)
    }

    class TabbedContentDetailViewHolder(val widget: TabbedContentDetailWidget) :
        TabbedContentAdapter2.TabbedContentViewHolder(widget) {
        override fun bind(model: ListVideoModel) {
            widget.bind(model)
        }

        /**
         * Recycled holders move between positions, so the position is set on every bind rather
         * than when the holder is created.
         */
        fun bindListPosition(listPosition: Int) {
            widget.listPosition = listPosition
        }
    }
}
