/*
 * Provides a content grid rail inflated from the poster secondary favorite list binding. Unlike
 * the other rails, it passes no item decoration and no scroll state listener to the ContentGrid
 * base.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.ComponentPosterSecondaryFavoriteListBinding
import com.veltavo.tve.ui.components.factories.contentgrid.CardViewConfig

class DetailContentGridView @JvmOverloads constructor(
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
     * The binding root is returned without being attached to this view.
     */
    override fun getBindingView(): View {
        return ComponentPosterSecondaryFavoriteListBinding.inflate(LayoutInflater.from(context), this, false).root
    }
}
