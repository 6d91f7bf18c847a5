/*
 * Keeps a saved layout manager state together with the item count it was saved at. A later restore
 * is applied only if the list still has that many items.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView

class ScrollStateHolder(
    var scrollState: Parcelable? = null,
    var itemCount: Int = 0,
) {
    /**
     * The restore is skipped when the counts differ. For example, a state saved with 10 items is
     * not applied to a list that now has 12.
     */
    fun restoreScrollState(currentItemCount: Int, layoutManager: RecyclerView.LayoutManager?) {
        if (matchesItemCount(currentItemCount)) {
            layoutManager?.onRestoreInstanceState(scrollState)
        }
    }

    fun saveState(currentItemCount: Int, scrollState: Parcelable?) {
        this.itemCount = currentItemCount
        this.scrollState = scrollState
    }

    fun matchesItemCount(currentItemCount: Int): Boolean = currentItemCount == itemCount
}
