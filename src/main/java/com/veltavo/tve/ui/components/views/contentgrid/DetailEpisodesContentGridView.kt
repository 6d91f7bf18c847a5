/*
 * Builds a ContentGrid whose rows are inflated from the favorite-list layout. It passes a null
 * item decoration, so the grid adds no spacing between rows.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.ComponentFavoriteListBinding
import com.veltavo.tve.ui.components.factories.contentgrid.CardViewConfig

/**
 * The detail template's vertical list of episodes; rows sit flush, with no card spacing.
 */
class DetailEpisodesContentGridView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    config: CardViewConfig = CardViewConfig()
) : ContentGrid(
    context = context,
    attrs = attributeSet,
    defStyleAttr = defStyleAttr,
    config = config,
    itemDecoration = null,
) {
    /**
     * Inflates with `attachToRoot` set to false and returns the root, so the caller decides when
     * to add it.
     */
    override fun getBindingView(): View {
        return ComponentFavoriteListBinding.inflate(LayoutInflater.from(context), this, false).root
    }
}
