/*
 * A grid component with two renderers: a label card without pagination and a paginated detail-list
 * card. When a detail card reports a selection by id, the item is looked up in `items`, and
 * `EntitlementGate.checkEntitlement` is given a callback that renders that item through the
 * binding. A click event carrying the item's index follows, then a tracking event.
 * `EntitlementGate` gets the lifecycle owner when each click listener is built, which is before
 * any selection can happen.
 */
package com.veltavo.tve.ui.components.factories.contentgrid

import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.features.LoginFeature.AuthModeLauncher
import com.veltavo.luna.presentation.interfaces.IdCallback
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.RenderArguments
import com.veltavo.tve.apptentive.ApptentiveTracker
import com.veltavo.tve.eventmanager.componenteventtriggers.ClickEventListener
import com.veltavo.tve.pagination.PaginationController
import com.veltavo.tve.ui.components.views.LabelWidgetView
import com.veltavo.tve.ui.components.views.contentgrid.cards.CardRenderer
import com.veltavo.tve.ui.components.views.contentgrid.cards.DetailListMiniWidget
import com.veltavo.tve.utils.CachedFunction
import com.veltavo.tve.utils.EntitlementGate
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class ComponentEventContentGridFactory(templateId: String) :
    LunaComponent(
        templateId,
        listOf(
            ContentType.ItemKindIcon,
            ContentType.MovieKind,
            ContentType.SeriesKind,
            ContentType.ChannelKind
        )
    ),
    KoinComponent {
    /**
     * Injected lazily by Koin, so it is first resolved inside a click handler.
     */
    private val componentEventTriggers: ClickEventListener by inject()

    override fun isGridLayout() = true

    inner class DetailListItemRenderer :
        ComponentRenderer(this@ComponentEventContentGridFactory) {
        /**
         * The anonymous IdCallback below needs this renderer, but inside that object expression
         * `this` means the callback, so this alias holds the outer instance.
         */
        val selfRenderer: ComponentRenderer = this
        init {
            isPaginated = true
        }

        override fun createViewHolder(arguments: RenderArguments): ComponentViewHolder {
            val card =
                DetailListMiniWidget(
                    arguments.context,
                    clickListener = createClickListener(arguments),
                    lifecycle = arguments.lifecycleOwner
                )
            card.isFocusable = false
            // The controller built from these arguments is handed to CardRenderer together with
            // the card.
            val pagination = CachedFunction { args: RenderArguments -> PaginationController(args) }.get(arguments)
            return CardRenderer(card, pagination)
        }

        fun createClickListener(
            arguments: RenderArguments
        ): IdCallback {
            // Runs once per created view holder, not once per click.
            EntitlementGate.registerLifecycle(arguments.lifecycleOwner)
            return object : IdCallback {
                override fun onIdSelected(id: String) {
                    // `first` throws NoSuchElementException when no loaded item has this id. With
                    // duplicate ids the first match wins, and `indexOf` below also reports the
                    // first equal item.
                    val item = items.first { it.id == id }
                    // AuthModeLauncher is resolved from Koin again on every selection.
                    val authLauncher: AuthModeLauncher = get()
                    EntitlementGate.checkEntitlement(
                        arguments.context,
                        item,
                        arguments.lifecycleOwner,
                        callbackHandler = authLauncher
                    ) {
                        arguments.binding.render(
                            selfRenderer,
                            item
                        )
                    }
                    // This call and the tracking event sit outside the entitlement callback. They
                    // run for every selection once `checkEntitlement` returns, not only when the
                    // render callback fires.
                    componentEventTriggers.triggerClickEvent(
                        item,
                        items.indexOf(item),
                        selfRenderer,
                    )
                    sendApptentiveEvent(item)
                }
            }
        }

        private fun sendApptentiveEvent(item: ContentItem) {
            // Only MovieKind maps to "shows". SeriesKind, ChannelKind, ItemKindIcon and any other
            // type map to "episode_details".
            val eventName = if (item.contentType == ContentType.MovieKind) {
                "shows"
            } else {
                "episode_details"
            }
            ApptentiveTracker().trackSelected(eventName)
        }
    }

    /**
     * The label renderer comes first and passes a null pagination controller.
     * DetailListItemRenderer comes second.
     */
    override fun createRenderers(): List<ComponentRenderer> {
        return listOf(object : ComponentRenderer(this) {
            override fun createViewHolder(arguments: RenderArguments): ComponentViewHolder {
                return CardRenderer(LabelWidgetView(arguments.context), null)
            }
        }, DetailListItemRenderer()
        )
    }
}
