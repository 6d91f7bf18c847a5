/*
 * Handles taps on carousel hero items. The tapped model is matched by id to an item of the current
 * renderer, a click event is reported, and the entitlement gate decides whether to go on. If it
 * allows the tap, a series item with a non-blank link and BooleanFlags.flagValue set opens its
 * link outside the app. That link opens either the package or store page named in a googlePlay
 * query parameter, or the URL itself. Every other item is rendered through the component binding.
 */
package com.veltavo.tve.ui.components.factories.hero

import com.veltavo.common.findActivity
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.tve.BooleanFlags
import com.veltavo.tve.eventmanager.componenteventtriggers.ClickEventListener
import com.veltavo.tve.extensions.getQueryParameterOrEmpty
import com.veltavo.tve.extensions.hasQueryParameter
import com.veltavo.tve.extensions.launchPackageOrMarket
import com.veltavo.tve.extensions.openUrl
import com.veltavo.tve.ui.components.models.HeroCarouselItemModel
import com.veltavo.tve.utils.EntitlementGate
import org.koin.core.component.get
import org.koin.core.component.inject

class HeroCarouselClickListener(
    private var componentRenderer: ComponentRenderer,
    private val arguments: LunaComponent.RenderArguments
) : HeroItemClickListener<HeroCarouselItemModel> {
    private val eventTriggers: ClickEventListener by inject()

    companion object {}

    /**
     * False whenever the flag is off, the type is not SeriesKind, or the link is empty or only
     * whitespace.
     */
    private fun isExternalLink(heroModel: HeroCarouselItemModel): Boolean {
        return BooleanFlags.flagValue && heroModel.getType() == ContentType.SeriesKind && heroModel.getLink()
            .isNotBlank()
    }

    private fun findCollectionItem(heroModel: HeroCarouselItemModel) =
        componentRenderer.getItems().find {
            it.id == heroModel.getId()
        }

    private fun handleItemClick(heroModel: HeroCarouselItemModel, collectionItem: ContentItem) {
        if (isExternalLink(heroModel)) {
            openExternalLink(heroModel)
        } else {
            openCollectionItem(collectionItem)
        }
    }

    private fun openExternalLink(heroModel: HeroCarouselItemModel) {
        if (BooleanFlags.flagValue) launchLink(heroModel)
    }

    private fun launchLink(heroModel: HeroCarouselItemModel) {
        // Example: a link carrying googlePlay=some.package launches that package or its store
        // listing. Without the parameter, the whole link opens as a URL. Both paths use the
        // activity found from the arguments' context.
        if (heroModel.getLink().hasQueryParameter("googlePlay")) {
            heroModel.getLink().getQueryParameterOrEmpty("googlePlay").launchPackageOrMarket(
                arguments.context.findActivity()
            )
        } else {
            heroModel.getLink().openUrl(arguments.context.findActivity())
        }
    }

    override fun onItemClick(
        heroModel: HeroCarouselItemModel,
        position: Int,
        title: String?
    ) {
        // An id with no matching item drops the tap silently, with no event and no navigation.
        findCollectionItem(heroModel)?.let { collectionItem ->
            eventTriggers.triggerClickEvent(collectionItem, position, componentRenderer, title)
            trackAndNavigate(heroModel, collectionItem)
        }
    }

    private fun trackAndNavigate(
        heroModel: HeroCarouselItemModel,
        collectionItem: ContentItem
    ) {
        // The gate checks the collection item, not the model, and navigation happens only inside
        // its callback.
        EntitlementGate.checkEntitlement(
            arguments.context,
            collectionItem,
            arguments.lifecycleOwner,
            get<LoginFeature.AuthModeLauncher>()
        ) {
            handleItemClick(heroModel, collectionItem)
        }
    }

    fun openCollectionItem(collectionItem: ContentItem) {
        arguments.componentBinding.render(
            componentRenderer,
            collectionItem
        )
    }

    override fun setComponentRenderer(componentRenderer: ComponentRenderer) {
        this.componentRenderer = componentRenderer
    }
}
