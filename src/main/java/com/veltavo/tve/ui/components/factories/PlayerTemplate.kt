/*
 * Builds the player template from two renderers: a sticky player renderer, then a metadata
 * renderer. The player view gets a callback that forwards its cast state changes to the metadata
 * view. That view is stored only when the second renderer creates its holder, so changes made
 * before then are dropped. The player reads from the injected NextUpPresenter, while the metadata
 * view uses the injected SelectionVisibility.
 */
package com.veltavo.tve.ui.components.factories

import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.tve.player.ui.PlayerCollectionView
import com.veltavo.tve.ui.components.presenters.NextUpPresenter
import com.veltavo.tve.ui.components.presenters.SelectionVisibility
import com.veltavo.tve.ui.components.views.CollectionItemView
import com.veltavo.tve.ui.components.views.player.PlayerVisibilityListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlayerTemplate(templateId: String) :
    LunaComponent(templateId, listOf(ContentType.ItemKindIcon, ContentType.ChannelKind)), KoinComponent {
    private val presenter: NextUpPresenter by inject()

    val componentPresenter: SelectionVisibility by inject()

    /**
     * Each new metadata holder replaces this reference, so only the most recently created metadata
     * view receives visibility changes.
     */
    private var playerView: PlayerVisibilityListener? = null

    // forwards the player's visibility changes to the metadata view
    private val dispatchPlayback: (Boolean) -> Unit = { isPlaying ->
        playerView?.onVisibilityChanged(isPlaying)
    }

    override fun hasPlayer(): Boolean = true

    override fun createComponentRenderers(): List<ComponentRenderer> = listOf(
        object : ComponentRenderer(this) {
            // The dispatch callback goes in as onCastStateChange, so the player's Boolean reaches
            // the metadata view's onVisibilityChanged.
            override fun createViewHolder(arguments: LunaComponent.RenderArguments): ComponentViewHolder = PlayerBinder(
                PlayerCollectionView(
                    arguments.context,
                    arguments = arguments,
                    metaDataRepository = presenter,
                    internalName = name,
                    onCastStateChange = dispatchPlayback
                )
            )
        }.apply { setSticky(true) },
        object : ComponentRenderer(this) {
            override fun createViewHolder(arguments: LunaComponent.RenderArguments): ComponentViewHolder {
                val metadataView = CollectionItemView(
                    arguments.context,
                    presenter = componentPresenter,
                    lifecycle = arguments.lifecycleOwner
                )
                // Stored before returning, so later cast state changes reach this view.
                playerView = metadataView
                return VideoPlayerMetadataBinder(metadataView)
            }
        }
    )
}
