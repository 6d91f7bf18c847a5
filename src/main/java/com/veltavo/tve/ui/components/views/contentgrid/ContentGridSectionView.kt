/*
 * ContentGrid variant that builds its cards with a ContentGridCardFactory, using a default
 * CardViewConfig unless one is passed.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.ComponentFavoriteListBinding
import com.veltavo.tve.ui.components.factories.contentgrid.CardViewConfig
import com.veltavo.tve.ui.components.views.ContentGridCardFactory

/**
 * Content grid whose view is inflated from the favorite list layout.
 */
internal class ContentGridSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    config: CardViewConfig = CardViewConfig()
) : ContentGrid(context, attrs, defStyleAttr, config, ContentGridCardFactory(context)) {

    /**
     * Inflated without attaching to this view, and the binding object is not kept, so only the
     * returned root view reaches the caller.
     */
    override fun getBindingView(): View {
        return ComponentFavoriteListBinding.inflate(
            LayoutInflater.from(context), this, false
        ).root
    }
}
