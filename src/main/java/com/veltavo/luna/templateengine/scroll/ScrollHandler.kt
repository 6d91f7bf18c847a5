/*
 * Contract for an object that attaches to and detaches from a RecyclerView, can be switched on or
 * off, exposes the scroll position and page state as LiveData, and scrolls to a vertical position.
 */
package com.veltavo.luna.templateengine.scroll

import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.presentation.models.PageState
import com.veltavo.luna.presentation.models.ScrolledData

interface ScrollHandler {
    fun attachTo(recyclerView: RecyclerView?)

    fun detachFrom(recyclerView: RecyclerView?)

    fun setEnabled(enabled: Boolean)

    val scrollPosition: Int

    val scrollStateLiveData: LiveData<PageState>

    val positionLiveData: LiveData<ScrolledData>

    val isScrollEnabled: Boolean

    fun scrollToPosition(positionY: Int)
}
