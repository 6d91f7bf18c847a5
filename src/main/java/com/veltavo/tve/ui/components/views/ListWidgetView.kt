/*
 * List form of the clickable view. Items report taps through itemClickListener, which posts each
 * item with its position to a single-event stream.
 */
package com.veltavo.tve.ui.components.views

import android.content.Context
import android.util.AttributeSet
import com.veltavo.luna.utils.SingleLiveEvent

abstract class ListWidgetView<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ClickableWidgetView<List<T>>(context, attrs, defStyleAttr) {

    private val clickStream: SingleLiveEvent<Pair<T, Int>> by lazy { SingleLiveEvent() }

    /**
     * Lazy, so one listener instance is created and shared by all items. Each tap posts a new
     * Pair(item, position).
     */
    val itemClickListener: ItemClickListener<T> by lazy {
        object : ItemClickListener<T> {
            override fun onItemClick(item: T, position: Int) {
                clickStream.postValue(Pair(item, position))
            }
        }
    }
}
