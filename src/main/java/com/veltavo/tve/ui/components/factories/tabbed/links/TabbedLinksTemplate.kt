/*
 * Renders a series-kind component as either an inert placeholder or a selectable links view. The
 * choice is made from the page's schedule metadata each time a holder is created. When
 * ScheduleUtils reports the network selector as hidden, a LinksComponentHolder around a
 * LinkPlaceholderView is returned. Otherwise a LinksComponent wrapping a LinksComponent2 is built,
 * stored in linksBinder and returned. Clicks only come from that LinksComponent2, so linksBinder
 * is already assigned when the shared listener moves its selection.
 */
package com.veltavo.tve.ui.components.factories.tabbed.links

import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.tve.ui.components.views.ItemClickListener
import com.veltavo.tve.ui.components.views.contentgrid.ContentGridViewHolder
import com.veltavo.tve.ui.components.views.tabbed.links.LinkPlaceholderView
import com.veltavo.tve.ui.components.views.tabbed.links.LinksComponent
import com.veltavo.tve.ui.components.views.tabbed.links.LinksComponent2
import com.veltavo.tve.ui.components.views.tabbed.links.LinksComponentHolder
import com.veltavo.tve.utils.ScheduleUtils

class TabbedLinksTemplate(templateId: String) : LunaComponent(
    templateId,
    allowedTypes = listOf(
        ContentType.SeriesKind,
    )
) {

    /**
     * Only the latest non-placeholder holder is kept; each new one replaces it.
     */
    lateinit var linksBinder: LinksComponent

    /** The component's parameters: the schedule attributes of its page. */
    private val parameters: Map<String, String>?
        get() = ScheduleUtils.getScheduleMetadata(page)
    private val linksListener: LinksBinderListener = LinksBinderListener()

    inner class LinksBinderListener : ItemClickListener<Any> {
        override fun onItemClick(item: Any, position: Int) {
            // Items must be boxed Ints; any other type throws ClassCastException here.
            val id: Int = item as Int
            selectLink(id, position)
        }

        private fun selectLink(id: Int, position: Int) {
            // The flag is set through the class rather than an instance, so it applies to every
            // ContentGridViewHolder.
            ContentGridViewHolder.isSuppressClicks = true
            linksBinder.selectItem(position)
        }
    }

    override fun createRenderers(): List<ComponentRenderer> {
        return listOf(object : ComponentRenderer(this@TabbedLinksTemplate) {
            override fun createViewHolder(arguments: RenderArguments): ComponentViewHolder =
                if (ScheduleUtils.isNetworkSelectorHidden(parameters)) {
                    val linksPlaceHolder = LinkPlaceholderView(arguments.context)
                    LinksComponentHolder(linksPlaceHolder)
                } else {
                    linksBinder = LinksComponent(
                        LinksComponent2(
                            arguments,
                            arguments.context,
                            onItemSelected = linksListener
                        ),
                        arguments.callback
                    )

                    linksBinder
                }

            override fun isCompatible(componentRenderer: ComponentRenderer): Boolean {
                return canReuse(componentRenderer)
            }
        })
    }
}
