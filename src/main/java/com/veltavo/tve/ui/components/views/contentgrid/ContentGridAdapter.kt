/*
 * Feeds a RecyclerView with content cards whose layout depends on a single grid template. The
 * template, the two click listeners and the item list must be set through the setters before the
 * RecyclerView asks for view types or binds rows. Each row's layout resource id doubles as its
 * view type, so onCreateViewHolder inflates it directly. The holder then binds the card according
 * to its view class. It also decides when an impression is reported to the Koin-injected
 * ListImpressionListener and routes clicks to one of the two listeners.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.idsgo.R
import com.veltavo.luna.presentation.interfaces.IdCallback
import com.veltavo.tve.eventmanager.componenteventtriggers.ListImpressionListener
import com.veltavo.tve.ui.components.factories.contentgrid.ContentGridType
import com.veltavo.tve.ui.components.factories.contentgrid.ContentGridType.CIRCLE
import com.veltavo.tve.ui.components.factories.contentgrid.ContentGridType.DETAIL
import com.veltavo.tve.ui.components.factories.contentgrid.ContentGridType.DETAIL_FAVORITE
import com.veltavo.tve.ui.components.factories.contentgrid.ContentGridType.POSTER_PRIMARY
import com.veltavo.tve.ui.components.factories.contentgrid.ContentGridType.POSTER_SECONDARY
import com.veltavo.tve.ui.components.factories.contentgrid.ContentGridType.POSTER_SECONDARY_FAVORITE
import com.veltavo.tve.ui.components.factories.contentgrid.ContentGridType.STANDARD
import com.veltavo.tve.ui.components.factories.contentgrid.ContentGridType.STANDARD_PRIMARY
import com.veltavo.tve.ui.components.factories.contentgrid.ContentGridType.STANDARD_SECONDARY
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.ListLinkModel
import com.veltavo.tve.ui.components.models.ListShowModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.views.contentgrid.cards.AbstractCard
import com.veltavo.tve.ui.components.views.contentgrid.cards.ImpressionCard
import com.veltavo.tve.ui.components.views.contentgrid.cards.NetworkCircleWidget
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Adapter for the generic content grid component, parametrized by the grid type
 */
class ContentGridAdapter : RecyclerView.Adapter<ContentGridAdapter.CardViewHolder>(),
    KoinComponent {

    companion object {}

    /**
     * These three lateinit properties have no defaults. Reading one before its setter runs throws
     * UninitializedPropertyAccessException. getItemViewType reads template, and onBindViewHolder
     * reads both listeners.
     */
    lateinit var itemClickListener: IdCallback
    lateinit var cardItemClickListener: ContentGridItemListener
    lateinit var template: ContentGridType

    /**
     * The current set of items in the grid.
     */
    var items: List<ContentModel> = listOf()

    /**
     * The tracker is resolved lazily through Koin on the first bind, not when the adapter is
     * constructed.
     */
    private val impressionTracker by inject<ListImpressionListener>()

    /** The call forms the grid views set the adapter up with. */
    @JvmName("setItemClickListenerOf")
    fun setItemClickListener(listener: IdCallback) {
        itemClickListener = listener
    }

    /**
     * These setters carry JvmName because each var already generates a JVM setter with the same
     * name and signature. Without the annotation the two declarations would clash on the JVM.
     */
    @JvmName("setCardItemClickListenerOf")
    fun setCardItemClickListener(listener: ContentGridItemListener) {
        cardItemClickListener = listener
    }

    /**
     * The list reference is stored as given, without copying it and without notifying the
     * adapter's observers.
     */
    @JvmName("setItemsOf")
    fun setItems(items: List<ContentModel>) {
        this.items = items
    }

    @JvmName("setTemplateOf")
    fun setTemplate(template: ContentGridType) {
        this.template = template
    }

    override fun getItemCount(): Int = items.size

    /**
     * Every position gets the same type, because only the template decides it. STANDARD_SECONDARY
     * and DETAIL_FAVORITE map to the same layout id, so their holders are interchangeable in the
     * recycled pool.
     */
    override fun getItemViewType(position: Int): Int {
        return when (template) {
            STANDARD, STANDARD_PRIMARY -> R.layout.component_standard
            STANDARD_SECONDARY -> R.layout.component_detail_favorite
            CIRCLE -> R.layout.component_network_circle
            DETAIL -> R.layout.component_card_detail_list
            DETAIL_FAVORITE -> R.layout.component_detail_favorite
            POSTER_PRIMARY -> R.layout.component_poster_primary
            POSTER_SECONDARY -> R.layout.component_poster_secondary
            POSTER_SECONDARY_FAVORITE -> R.layout.component_poster_secondary_favorite
            else -> R.layout.empty_layout
        }
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.bindItem(items[position], itemClickListener, cardItemClickListener, impressionTracker)
    }

    /**
     * viewType is the layout resource id returned by getItemViewType, so it is inflated as-is
     * without attaching it to the parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)

        return CardViewHolder(view)
    }

    /**
     * The ViewHolder hosting the card component in the content grid.
     */
    class CardViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The root view must be a NetworkCircleWidget or an ImpressionCard, or binding throws
         * UnsupportedCardTypeException. Circle widgets report their impression at once. Impression
         * cards only register a deferred callback that reports it later. Click handling is then
         * chosen separately: an AbstractCard receives the id listener through its own bind, and
         * any other view gets a click listener that calls handleCardClick.
         */
        fun bindItem(
            listItem: ContentModel,
            itemClickListener: IdCallback?,
            cardItemClickListener: ContentGridItemListener?,
            impressionTracker: ListImpressionListener
        ) {
            when (view) {
                is NetworkCircleWidget -> {
                    view.bind(listItem)
                    trackImpression(listItem, impressionTracker)
                }
                is ImpressionCard -> {
                    view.bind(listItem)
                    view.setImpressionEventToTrigger {
                        // The immediately flag is false when the card is an AbstractCard and true
                        // otherwise. For example, an ImpressionCard that is not an AbstractCard
                        // reports with immediately = true.
                        trackImpression(listItem, impressionTracker, (view !is AbstractCard))
                    }
                }
                else -> {
                    throw UnsupportedCardTypeException()
                }
            }
            if (view is AbstractCard) {
                view.bind(listItem, itemClickListener)
            } else {
                view.setOnClickListener {
                    handleCardClick(listItem, itemClickListener, cardItemClickListener)
                }
            }
        }

        /**
         * The branches are checked in order, and the first match wins. A ListVideoModel flagged as
         * a fallback item goes to onRailUpdated even if its url is "/my-list". A url of exactly
         * "/my-list" goes to onItemClick with the holder's absolute adapter position. Any other
         * item sends its id, or an empty string when the id is null, to onIdSelected. When the
         * chosen listener is null, nothing happens.
         */
        fun handleCardClick(
            listItem: ContentModel,
            itemClickListener: IdCallback?,
            cardItemClickListener: ContentGridItemListener?
        ) {
            val isFallbackItem = (listItem as? ListVideoModel)?.isFallbackItem == true
            val clickUrl = listItem.url
            val isMyList = clickUrl != null && (clickUrl == "/my-list")

            when {
                isFallbackItem -> cardItemClickListener?.onRailUpdated(listItem as ListVideoModel)
                isMyList -> cardItemClickListener?.onItemClick(listItem, absoluteAdapterPosition)
                else -> itemClickListener?.onIdSelected(listItem.id.orEmpty())
            }
        }

        /**
         * Only the three list model types are reported. Any other ContentModel falls through
         * without a call. For ListLinkModel, the triggerImpression flag is ignored, and
         * removability picks the carousel or the playlist impression.
         */
        fun trackImpression(
            listItem: ContentModel,
            impressionTracker: ListImpressionListener,
            triggerImpression: Boolean = true
        ) {
            when (listItem) {
                is ListVideoModel -> {
                    impressionTracker.triggerListVideoImpression(
                        video = listItem, immediately = triggerImpression
                    )
                }
                is ListShowModel -> {
                    impressionTracker.triggerListCollectionImpression(
                        show = listItem, immediately = triggerImpression
                    )
                }
                is ListLinkModel -> {
                    if (listItem.isRemovable())
                        impressionTracker.triggerListCarouselImpression(listItem)
                    else impressionTracker.triggerListPlayListImpression(listItem)
                }
            }
        }
    }
}
