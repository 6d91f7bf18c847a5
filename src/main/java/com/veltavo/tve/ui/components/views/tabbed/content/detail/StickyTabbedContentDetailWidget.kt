/*
 * Shows only the label strip of a tabbed content detail view, on a sticky background, with the
 * items list hidden. It passes the state holder to the parent, which saves the label list's scroll
 * position when scrolling stops and restores it from that holder after attachment; no pagination
 * controller or list position is passed.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.detail

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import com.veltavo.idsgo.R
import com.veltavo.tve.ui.components.factories.tabbed.content.ContentComponent
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.LabelsModel
import com.veltavo.tve.ui.components.views.ItemClickListener
import com.veltavo.tve.ui.components.views.tabbed.content.ParcelableStateHolder

class StickyTabbedContentDetailWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    lifecycleOwner: LifecycleOwner? = null,
    itemClickListener: ItemClickListener<LabelsModel>? = null,
    contentComponent: ContentComponent<ContentModel>? = null,
    recyclerViewStateManager: ParcelableStateHolder? = null
) : TabbedContentDetailWidget2(
    context = context,
    attrs = attrs,
    defStyleAttr = defStyleAttr,
    itemClickListener = itemClickListener,
    contentComponent = contentComponent,
    recyclerViewStateManager = recyclerViewStateManager,
    lifecycleOwner = lifecycleOwner
) {
    /**
     * The parent's init has already wired both adapters, so this block only changes styling and
     * visibility.
     */
    init {
        with(binding) {
            labelsRecyclerView.setBackgroundResource(R.drawable.background_sticky)
            itemsRecyclerView.isVisible = false
        }
    }
}
