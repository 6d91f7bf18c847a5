package com.veltavo.tve.ui.components.views

import com.veltavo.tve.ui.components.models.HeroContentItemModel

/** What the watch-now button binds to: the hero whose episode it plays (label, lock state). */
class WatchNowClickListener(private val model: HeroContentItemModel) {
    fun model(): HeroContentItemModel = model
}
