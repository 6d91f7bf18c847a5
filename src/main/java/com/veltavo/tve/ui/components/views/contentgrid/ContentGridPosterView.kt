/*
 * A ContentGrid preset with the ContentGridCardFactory decoration whose body comes from the poster
 * binding rather than the rail binding.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.ContentGridPosterBinding
import com.veltavo.tve.ui.components.factories.contentgrid.CardViewConfig
import com.veltavo.tve.ui.components.views.ContentGridCardFactory

class ContentGridPosterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    config: CardViewConfig = CardViewConfig(),
) : ContentGrid(context, attrs, defStyleAttr, config, itemDecoration = ContentGridCardFactory(context)) {

    /**
     * Inflated with this as parent for layout params but not attached.
     */
    override fun getBindingView(): View =
        ContentGridPosterBinding.inflate(LayoutInflater.from(context), this, false).root
}
