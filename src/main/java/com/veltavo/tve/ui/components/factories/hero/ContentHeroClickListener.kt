/*
 * Handles clicks on a content hero. The clicked model is matched by id to an item of the current
 * renderer, and a click event is reported for that item. Once the entitlement gate passes, the
 * show's active video is rendered through the component binding. The renderer can be replaced
 * through setComponentRenderer, so every lookup uses the latest one.
 */
package com.veltavo.tve.ui.components.factories.hero

import com.veltavo.luna.data.models.Video2
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.tve.eventmanager.componenteventtriggers.ClickEventListener
import com.veltavo.tve.ui.components.models.HeroContentItemModel
import com.veltavo.tve.utils.EntitlementGate
import org.koin.core.component.get
import org.koin.core.component.inject

class ContentHeroClickListener(
    private var componentRenderer: ComponentRenderer,
    private val arguments: LunaComponent.RenderArguments
) : HeroItemClickListener<HeroContentItemModel> {
    private val eventTriggers: ClickEventListener by inject()

    /**
     * Returns null when no item shares the model's content id, which turns the click into a no-op.
     */
    private fun findCollectionItem(heroModel: HeroContentItemModel) =
        componentRenderer.getItems().find {
            it.id == heroModel.getContent().id
        }

    private fun trackAndRender(
        heroModel: HeroContentItemModel,
        video: Video2?
    ) {
        EntitlementGate.checkEntitlement(
            arguments.context,
            heroModel,
            arguments.lifecycleOwner,
            get<LoginFeature.AuthModeLauncher>()
        ) {
            // The entitlement check still runs without a video. Only the render step is skipped
            // when the show or its active video is null.
            video?.let {
                arguments.componentBinding.render(componentRenderer, it)
            }
        }
    }

    override fun onItemClick(
        heroModel: HeroContentItemModel,
        position: Int,
        title: String?
    ) {
        findCollectionItem(heroModel)?.let {
            eventTriggers.triggerClickEvent(it, position, componentRenderer, title)
            trackAndRender(heroModel, it.show?.activeVideo)
        }
    }

    override fun setComponentRenderer(componentRenderer: ComponentRenderer) {
        this.componentRenderer = componentRenderer
    }
}
