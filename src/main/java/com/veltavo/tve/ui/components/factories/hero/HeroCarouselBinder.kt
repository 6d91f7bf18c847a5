/*
 * Binds a carousel hero view. The channel list is mapped from the renderer and the current user
 * profile, cut to at most 13 entries, and passed to the view along with the renderer.
 */
package com.veltavo.tve.ui.components.factories.hero

import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.tve.domain.usecases.UserProfileUseCase
import com.veltavo.tve.ui.components.mappers.channelListMapper
import com.veltavo.tve.ui.components.views.hero.HeroCarouselView as HeroCarouselWidget
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HeroCarouselBinder(heroWidget: HeroCarouselWidget) : ComponentViewHolder(heroWidget), KoinComponent {

    /**
     * Assigned on every bind, so reading it before the first bind throws.
     */
    lateinit var componentRenderer: ComponentRenderer
    private val useCase: UserProfileUseCase by inject()

    override fun bind(componentRenderer: ComponentRenderer) {
        this.componentRenderer = componentRenderer
        val channelList = channelListMapper(componentRenderer, useCase.profile).take(13)
        (view as HeroCarouselWidget).apply {
            bindModel(channelList)
            setComponentRenderer(componentRenderer)
        }
    }
}
