/*
 * A ContentGrid preset that adds a ContentGridCardFactory item decoration and builds its body from
 * the rail binding.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.ComponentRailBinding
import com.veltavo.tve.ui.components.factories.contentgrid.CardViewConfig
import com.veltavo.tve.ui.components.views.ContentGridCardFactory

class ContentGridCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    config: CardViewConfig = CardViewConfig(),
) : ContentGrid(context, attrs, defStyleAttr, config, itemDecoration = ContentGridCardFactory(context)) {

    /**
     * Inflated with this as parent for layout params but not attached; only the root view is
     * returned.
     */
    override fun getBindingView(): View =
        ComponentRailBinding.inflate(LayoutInflater.from(context), this, false).root
}
