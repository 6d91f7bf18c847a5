/*
 * Defines the standard hero component for movie, episode and default content. It reports itself as
 * a hero, and as a movie hero when its first item is a movie. Its single renderer builds a
 * ShowHeroView wired to a ContentHeroClickListener and wraps it in a ContentHeroBinder.
 */
package com.veltavo.tve.ui.components.factories.hero

import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.tve.ui.components.views.hero.ShowHeroView

class HeroStandardTemplate(templateId: String) :
    LunaComponent(
        templateId,
        listOf(
            ContentType.MovieKind,
            ContentType.EpisodeKind,
            ContentType.DefaultKind
        )
    ) {

    override fun isHeroComponent() = true

    /**
     * An empty item list gives a null type, so the result is false.
     */
    override fun isMovieHero() = getItems().firstOrNull()?.type is ContentType.MovieKind

    override fun getComponentRenderers(): List<ComponentRenderer> {
        return listOf(
            object : ComponentRenderer(this@HeroStandardTemplate) {
                // Returns false for every renderer, so this renderer never reports itself as the
                // same as another.
                override fun isSameAs(
                    componentRenderer: ComponentRenderer
                ) = false

                override fun createViewHolder(
                    arguments: RenderArguments
                ): ComponentViewHolder {
                    return ContentHeroBinder(
                        ShowHeroView(
                            context = arguments.context,
                            clickListener = ContentHeroClickListener(
                                this,
                                arguments
                            ),
                            contentHeroComponent = this@HeroStandardTemplate,
                            lifecycleOwner = arguments.lifecycleOwner
                        )
                    )
                }
            }
        )
    }
}
