/*
 * Hosts a player widget for one content item. bindModel passes the item and its cast and page-load
 * helpers to the inner player container. Attaching the view to a window then starts playback,
 * which plays either the item's video or its entity as a channel. Cast state changes are reported
 * through the supplied callback. Playback reads the stored model, so bindModel must run before the
 * view is attached.
 */
package com.veltavo.tve.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.tve.cast.CastButtonProvider
import com.veltavo.tve.databinding.PlayerWidgetViewBinding
import com.veltavo.tve.ui.components.presenters.NextUpPresenter
import com.veltavo.tve.ui.components.views.BaseComponentView
import com.veltavo.tve.utils.DateRangeFilter
import org.koin.core.component.inject
import timber.log.Timber

class PlayerCollectionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        private val arguments: LunaComponent.RenderArguments,
        private val metaDataRepository: NextUpPresenter,
        private val internalName: String,
        private val onCastStateChange: (Boolean) -> Unit
    ) : BaseComponentView<ContentItem>(context, attrs, defStyleAttr) {

    private lateinit var binding: PlayerWidgetViewBinding
    private lateinit var model: ContentItem
    private val castDataProvider: CastButtonProvider by inject()
    /**
     * This object exists only when the render arguments carry a page-load listener; without one,
     * videos still play but no refresh is scheduled.
     */
    private val mediaMetadata = arguments.pageLoadListener?.let { DateRangeFilter(it) }

    override fun getBindingView(): View {
        binding = PlayerWidgetViewBinding.inflate(LayoutInflater.from(context), this, false)

        return binding.root
    }

    override fun bindModel(model: ContentItem) {
        binding.playerContainerView.initialise(
            PlayerContainerView.InitialisationData(
                lifecycleOwner = arguments.lifecycleOwner,
                castAppID = castDataProvider.getTitle(),
                pageRequestListener = arguments.pageLoadListener,
                mediaRouteButton = castDataProvider.createMediaRouteButton(context),
                collectionItem = model,
                internalName = internalName
            )
        )
        // The model is stored after the container is initialised, and nothing plays until attach.
        this.model = model
    }

    private fun loadPlayerContent() {
        metaDataRepository.setCollectionItem(model)

        // Any other type is only logged. An item of a handled type whose video or entity is null
        // starts nothing and logs nothing.
        when (model.type) {
            is ContentType.ItemKindIcon -> {
                val entry = model.video
                entry?.let { playEntry ->
                    binding.playerContainerView.playVideo(playEntry, onCastStateChange)
                    mediaMetadata?.scheduleRefreshForVideo(playEntry)
                }
            }
            is ContentType.ChannelKind -> {
                model.entity?.let {
                    binding.playerContainerView.playChannel(it, onCastStateChange)
                }
            }
            else -> {
                Timber.e("Cannot load player CollectionItem of type: ${model.type}")
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // This runs on every attach, so detaching and reattaching the view requests playback
        // again.
        loadPlayerContent()
    }
}
