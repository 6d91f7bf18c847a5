/*
 * Sets endReached to true on every scroll callback that moves forward horizontally while the list
 * can no longer scroll right. Observers read it through the read-only LiveData view.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.utils.SingleLiveEvent

/**
 * Emits once the list is scrolled forward and cannot scroll further horizontally.
 */
class EndOfListScrollListener : RecyclerView.OnScrollListener() {

    companion object {}

    private val _endReached = SingleLiveEvent<Boolean>()
    val endReached: LiveData<Boolean> get() = _endReached

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // dx > 0 leaves out backward scrolls and the zero-delta callbacks issued after layout,
        // even when the list is already at its right edge.
        if (!recyclerView.canScrollHorizontally(1) && dx > 0) {
            _endReached.value = true
        }
    }
}
