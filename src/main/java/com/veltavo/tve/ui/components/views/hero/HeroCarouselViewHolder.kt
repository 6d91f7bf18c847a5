/*
 * Wraps one hero card widget: the key listener is attached once when the holder is created, and
 * each bind configures the click listener, position and real count before binding the model.
 */
package com.veltavo.tve.ui.components.views.hero

import androidx.recyclerview.widget.RecyclerView
import com.veltavo.tve.ui.components.factories.hero.HeroItemClickListener
import com.veltavo.tve.ui.components.models.HeroCarouselItemModel

/**
 * Holds a [HeroCarouselItemWidget] and binds a hero model into it
 */
class HeroCarouselViewHolder(
    val widget: HeroCarouselItemWidget,
    private val clickListener: HeroItemClickListener<HeroCarouselItemModel>?,
    keyPressListener: HeroCarouselView.KeyPressListener?
) : RecyclerView.ViewHolder(widget) {
    init {
        widget.setKeyPressListener(keyPressListener)
    }

    /**
     * position is the real card index, already reduced modulo realSize by the adapter.
     */
    fun bind(itemModel: HeroCarouselItemModel, position: Int, realSize: Int) {
        widget.configure(clickListener, position, realSize)
        widget.bindModel(model = itemModel)
    }
}
