/*
 * Provides a content grid rail of standard cards inflated from the rail binding, with a
 * ContentGridCardFactory as the item decoration. It passes no scroll state listener to the base.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.ComponentRailBinding
import com.veltavo.tve.ui.components.factories.contentgrid.CardViewConfig
import com.veltavo.tve.ui.components.views.ContentGridCardFactory

/**
 * A view rail of standard content cards
 */
class StandardContentGridView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    config: CardViewConfig = CardViewConfig()
) : ContentGrid(
    context = context,
    attrs = attributeSet,
    defStyleAttr = defStyleAttr,
    config = config,
    itemDecoration = ContentGridCardFactory(context)
) {
    /**
     * The binding root is inflated without attaching it to this view and returned to the base.
     */
    override fun getBindingView(): View {
        return ComponentRailBinding.inflate(LayoutInflater.from(context), this, false).root
    }
}
