/*
 * Contract for reporting impressions of list and hero components: collection shows, network hub
 * screens, videos, playlists, search content, carousel items with their position, and carousel
 * links. Where an immediately flag exists, videos default to true, playlists to false, and
 * collection shows require it.
 */
package com.veltavo.tve.eventmanager.componenteventtriggers

import com.veltavo.tve.ui.components.models.HeroCarouselItemModel
import com.veltavo.tve.ui.components.models.HeroContentItemModel
import com.veltavo.tve.ui.components.models.HeroNetworkHubModel
import com.veltavo.tve.ui.components.models.ListLinkModel
import com.veltavo.tve.ui.components.models.ListShowModel
import com.veltavo.tve.ui.components.models.ListVideoModel

interface ListImpressionListener {
    fun triggerListCollectionImpression(show: ListShowModel, immediately: Boolean)
    fun triggerListScreenImpression(network: HeroNetworkHubModel)
    fun triggerListVideoImpression(video: ListVideoModel, immediately: Boolean = true)
    fun triggerListPlayListImpression(playlist: ListLinkModel, immediately: Boolean = false)
    fun triggerListSearchImpression(content: HeroContentItemModel)
    fun triggerListItemImpression(item: HeroCarouselItemModel, position: Int)
    fun triggerListCarouselImpression(link: ListLinkModel)
}
