/*
 * Provides a content grid rail inflated from the show card binding, using a ContentGridCardFactory
 * as the decoration. Before handing new items to the ContentGrid base, it reports a collection
 * impression for each one.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.ShowCardBinding
import com.veltavo.tve.ui.components.factories.contentgrid.CardViewConfig
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.ListShowModel
import com.veltavo.tve.ui.components.views.ContentGridCardFactory

/**
 * A view rail of poster content cards
 */
class ShowContentGridView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    config: CardViewConfig = CardViewConfig(),
) : ContentGrid(
    context = context,
    attrs = attributeSet,
    defStyleAttr = defStyleAttr,
    config = config,
    itemDecoration = ContentGridCardFactory(context),
) {
    /**
     * The binding is assigned only when getBindingView runs, so reading it before then throws.
     */
    private lateinit var binding: ShowCardBinding

    override fun getBindingView(): View {
        binding = ShowCardBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    /**
     * Every item must be a ListShowModel, because the unchecked cast throws ClassCastException for
     * any other ContentModel. Impressions go out with false as the second argument, before
     * super.updateItems receives the list.
     */
    override fun updateItems(model: List<ContentModel>) {
        model.forEach {
            impressionTracker.triggerListCollectionImpression(it as ListShowModel, false)
        }
        super.updateItems(model)
    }
}
