package com.veltavo.tve.ui.components.views

import com.veltavo.tve.eventmanager.componenteventtriggers.ListImpressionListener
import com.veltavo.tve.ui.components.models.HeroContentItemModel
import com.veltavo.tve.ui.components.models.HeroNetworkHubModel
import com.veltavo.tve.ui.components.models.ListLinkModel
import com.veltavo.tve.ui.components.models.ListVideoModel

/**
 * The short names the widgets report their impressions under, each passed to the listener's own
 * trigger for that kind of item.
 */
fun ListImpressionListener.track(link: ListLinkModel, immediately: Boolean) =
    triggerListPlayListImpression(link, immediately)

fun ListImpressionListener.track(video: ListVideoModel, immediately: Boolean) =
    triggerListVideoImpression(video, immediately)

fun ListImpressionListener.trackImpression(video: ListVideoModel, immediately: Boolean) =
    triggerListVideoImpression(video, immediately)

fun ListImpressionListener.trackHeroItem(item: HeroContentItemModel) = triggerListSearchImpression(item)

fun ListImpressionListener.trackNetworkHubItem(network: HeroNetworkHubModel) = triggerListScreenImpression(network)
