/*
 * Records link-menu clicks as click events through EventTracker and also passes the item's label
 * to ApptentiveTracker. The label comes from a string resource for local links and from the link
 * title otherwise. The target is the path for internal links and the alias for external ones.
 */
package com.veltavo.tve.eventmanager.screeneventtriggers

import android.content.Context
import com.veltavo.tve.apptentive.ApptentiveTracker
import com.veltavo.tve.domain.model.ExternalLinkItem
import com.veltavo.tve.domain.model.InternalLinkItem
import com.veltavo.tve.domain.model.LinkItem
import com.veltavo.tve.domain.model.LocalLinkItem
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.ui.components.utils.ComponentType

class LinkMenuEventTrigger(
    private val context: Context,
    private val eventManager: EventTracker,
) {

    fun trackLinkClick(
        item: LinkItem,
        locationPosition: Int,
        isNavigating: Boolean = true
    ): Unit {
        val itemLabelName = getItemLabel(item)
        val name = getTargetName(item)
        // Local links, other link kinds, and external links without an alias get an empty target
        // and send nothing at all, neither the click nor the Apptentive event.
        if (name.isNotEmpty()) {
            eventManager.trackClickEvent(
                ClickEventPayload(
                    locationPosition = locationPosition,
                    element = itemLabelName,
                    targetScreen = name,
                    locationContainer = ComponentType.LINKMENU.value,
                    internalName = item.linkTitle ?: "",
                    targetText = itemLabelName,
                    isNavigating = isNavigating,
                )
            )

            // A new tracker instance is created for each tracked click.
            ApptentiveTracker().trackSelected(itemLabelName)
        }
    }

    /**
     * A missing title gives "", which is then used as both element and target text.
     */
    private fun getItemLabel(item: LinkItem): String =
        if (item is LocalLinkItem) context.resources.getString(item.type.titleResource) else item.linkTitle ?: ""

    private fun getTargetName(item: LinkItem): String =
        when (item) {
            is InternalLinkItem -> item.path
            is ExternalLinkItem -> item.alias ?: ""
            else -> ""
        }
}
