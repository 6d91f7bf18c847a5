/*
 * Provides a content grid rail whose root view is inflated from the circle card binding. It passes
 * a ContentGridCardFactory as the item decoration and hands any ScrollStateHolder it is given to
 * the ContentGrid base as its state listener.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.CircleCardBinding
import com.veltavo.tve.ui.components.factories.contentgrid.CardViewConfig
import com.veltavo.tve.ui.components.views.ContentGridCardFactory

/**
 * A view rail of network circle content cards
 */
class CircleContentGridView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    config: CardViewConfig  = CardViewConfig(),
    scrollStateHolder: ScrollStateHolder? = null
) : ContentGrid(
    context = context,
    attrs = attributeSet,
    defStyleAttr = defStyleAttr,
    config = config,
    itemDecoration = ContentGridCardFactory(context),
    stateListener = scrollStateHolder
) {
    /**
     * The binding is inflated with this view as the parent for layout parameters but is not
     * attached to it. Only the unattached root view is returned.
     */
    override fun getBindingView(): View {
        return CircleCardBinding.inflate(LayoutInflater.from(context), this, false).root
    }
}
