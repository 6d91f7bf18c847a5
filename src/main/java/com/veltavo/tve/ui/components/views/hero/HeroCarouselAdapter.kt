package com.veltavo.tve.ui.components.views.hero

import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.idsgo.R
import com.veltavo.tve.ui.components.factories.hero.HeroItemClickListener
import com.veltavo.tve.ui.components.models.HeroCarouselItemModel
import kotlin.properties.Delegates

/**
 * Adapter that loops a small list of hero cards by reporting a very large count and mapping each
 * position back with modulo.
 */
class HeroCarouselAdapter(
    private val clickListener: HeroItemClickListener<HeroCarouselItemModel>? = null,
    private val keyPressListener: HeroCarouselView.KeyPressListener? = null
) : RecyclerView.Adapter<HeroCarouselViewHolder>() {

    /**
     * Each new list is diffed against the old one and the changes go to the adapter; models are
     * compared with equals for both identity and content.
     */
    var itemsList: List<HeroCarouselItemModel> by Delegates.observable(emptyList()) { property, oldValue, newValue ->
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldValue[oldItemPosition] == newValue[newItemPosition]

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldValue[oldItemPosition] == newValue[newItemPosition]

            override fun getNewListSize(): Int = newValue.size

            override fun getOldListSize(): Int = oldValue.size
        }).dispatchUpdatesTo(this)
    }

    private var pageOffset: Int = 0

    /**
     * Virtual view pager position made of the real item count and the last selected page offset
     */
    val virtualCount: Int
        get() = itemsList.size + pageOffset

    /**
     * If [itemsList] size > 1 (mean we have actual items more than one) then render as many ViewHolder as possible
     */
    override fun getItemCount(): Int {
        // With more than one item the count is Integer.MAX_VALUE so paging appears endless; with 0
        // or 1 item it uses the real size, so there is no looping.
        return if (itemsList.size > 1) Integer.MAX_VALUE else itemsList.size
    }

    /**
     * Mod actual [itemsList] length from [onBindViewHolder] position parameter
     * to return the page identifier or index to show as a [HeroCarouselViewHolder]
     * */
    fun getItemAt(positionAt: Int): HeroCarouselItemModel {
        // Only called for positions inside getItemCount, so itemsList is never empty here and the
        // modulo cannot divide by zero.
        return itemsList[positionAt % itemsList.size]
    }

    /**
     * Real number of items
     */
    private fun getRealCount(): Int {
        return itemsList.size
    }

    override fun onBindViewHolder(holder: HeroCarouselViewHolder, position: Int) {
        holder.bind(getItemAt(position), position % itemsList.size, getRealCount())
        // A new GestureDetector is made on every bind; onDown returns true so the detector gets
        // the later scroll events that trigger the swipe callback.
        GestureDetector(holder.itemView.context, SwipeGestureListener(onSwipeCallback)).apply {
            holder.itemView.setOnTouchListener { view, event ->
                this.onTouchEvent(event)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroCarouselViewHolder {
        val itemWidgetView = LayoutInflater.from(parent.context).inflate(
            R.layout.component_hero_card,
            parent,
            false
        ) as HeroCarouselItemWidget

        return HeroCarouselViewHolder(itemWidgetView, clickListener, keyPressListener)
    }

    /**
     * Invoked when the user swipes over an item, so the rotation can be stopped
     */
    private var onSwipeCallback: (() -> Unit)? = null
    fun setSwipeCallback(callback: () -> Unit) { onSwipeCallback = callback }
    fun setPageOffset(position: Int) {
        pageOffset = position
    }

    /**
     * Any scroll over a card reports a swipe; returning false from onScroll leaves the event
     * unused here.
     */
    class SwipeGestureListener(private val swipeCallback: (() -> Unit)?) : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            swipeCallback?.invoke()
            return false
        }
    }
}
