/*
 * Converts a TimelineManager TimelineGroup into the player's Timeline. Only the root's direct
 * children are visited: each GroupRange becomes an ad break whose SegmentLeaf children become
 * linear ads, each ChapterRange becomes a chapter, and any other node is dropped. The getData
 * lambdas call the node's loader and convert the result each time they run, because nothing here
 * caches the result. The private converters copy VAST fields one by one and match enums by name,
 * with a fallback value. contentDurationMs subtracts only the direct ad-break children. For
 * example, a 3600000 ms root with two 60000 ms breaks gives 3480000 ms.
 */
package com.veltavo.player.timelinemanager

import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.AdData
import com.veltavo.player.common.models.timeline.vastdata.CompanionData
import com.veltavo.player.common.models.timeline.vastdata.IconData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.veltavo.player.common.models.timeline.vastdata.NonLinearAdData
import com.veltavo.player.common.models.timeline.vastdata.TimelineData
import com.ralranex.beam.player.timelinemanager.common.models.timeline.ChapterRange
import com.ralranex.beam.player.timelinemanager.common.models.timeline.GroupRange
import com.ralranex.beam.player.timelinemanager.common.models.timeline.SegmentLeaf
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.AdBreakData2
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.AdInfo
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.CompanionData2
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.IconData2
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.NonLinearAdData2
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.VastLeafData
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.VastResponse

/**
 * Turns the TimelineManager's timeline (root, ad breaks with their ad segments, chapters) into the
 * player's [Timeline]; the VAST data of each node is still loaded lazily, through the node's own
 * loader, and converted when asked for.
 */
internal object TimelineMappers {

    /**
     * The children are built only when the Timeline runs createChildren. The root and chapters get
     * an empty discontinuityId, while ad breaks and ad segments use their index as a string, so a
     * segment with index 2 gets "2". Grandchildren of a GroupRange that are not SegmentLeaf are
     * skipped, and nothing below them is visited. Each linear ad receives its segment's duration
     * twice: once as the node duration and once inside its ad data.
     */
    fun buildTimeline(group: TimelineGroup): Timeline = Timeline(
        discontinuityId = "",
        startTime = group.start.timeMs,
        duration = group.duration.durationMs,
        windowStartTimeMs = group.anchorUtcTimeMs.timeMs,
        isManifestTypeDynamic = group.isDynamic,
        getData = { group.getData().toTimelineData() },
        createChildren = {
            group.children.forEach { node ->
                when (node) {
                    is GroupRange -> adBreak(
                        discontinuityId = node.index.toString(),
                        startTime = node.start.timeMs,
                        duration = node.duration.durationMs,
                        getData = { node.getData().toAdBreakData() },
                        createChildren = {
                            node.children.filterIsInstance<SegmentLeaf>().forEach { segment ->
                                linearAd(
                                    discontinuityId = segment.index.toString(),
                                    startTime = segment.start.timeMs,
                                    duration = segment.duration.durationMs,
                                    index = segment.index,
                                    getData = { segment.getData().toLinearAdData(segment.duration.durationMs) }
                                )
                            }
                        }
                    )
                    is ChapterRange -> chapter(
                        discontinuityId = "",
                        startTime = node.start.timeMs,
                        duration = node.duration.durationMs
                    )
                    else -> Unit
                }
            }
        }
    )

    /** The content part of the timeline: its whole duration less the ad breaks in it. */
    fun contentDurationMs(group: TimelineGroup): Long =
        group.duration.durationMs - group.children.filterIsInstance<GroupRange>().sumOf { it.duration.durationMs }

    /**
     * Returns an anonymous object whose properties are filled once, when the object is created.
     * Later reads do not go back to the VastResponse.
     */
    private fun VastResponse.toTimelineData(): TimelineData {
        // Inside the object expression, this would refer to the new object, so the receiver is
        // captured under another name first.
        val response = this
        return object : TimelineData {
            /**
             * Every non-linear ad is converted eagerly, in list order; an empty list stays empty.
             */
            override val nonLinearAdData: List<NonLinearAdData> = response.nonLinearAdData.map { it.toNonLinearAdData() }
            override val streamProviderSessionId: String? = response.streamProviderSessionId
        }
    }

    /**
     * The break type is matched to AdBreakType by constant name. A name with no matching constant
     * becomes UNKNOWN instead of throwing. Of the source beacons, only the impression and complete
     * lists are carried over.
     */
    private fun AdBreakData2.toAdBreakData(): AdBreakData = AdBreakData(
        id = id,
        type = AdBreakData.AdBreakType.values().firstOrNull { it.name == type.name } ?: AdBreakData.AdBreakType.UNKNOWN,
        position = position,
        beacons = AdBreakData.BeaconEvents(impression = beacons.impression, complete = beacons.complete)
    )

    /**
     * The duration comes from the caller's segment, not from the VAST data. A type name with no
     * matching constant falls back to AD. Absent info, companions, icon or verifications stay null
     * rather than becoming empty lists.
     */
    private fun VastLeafData.toLinearAdData(durationMs: Long): LinearAdData = LinearAdData(
        adId = id,
        adSourceMetadata = info?.toAdSourceMetadata(),
        creativeId = creativeId,
        title = adTitle,
        beacons = LinearAdData.BeaconEvents(
            impressions = tracking.impressionUrls,
            firstQuartiles = tracking.firstQuartileUrls,
            midpoints = tracking.midPointQuartileUrls,
            thirdQuartiles = tracking.thirdQuartileUrls,
            completes = tracking.completeUrls,
            clickTrackings = tracking.clickTrackingUrls
        ),
        error = vastErrorUrls,
        companions = companions?.map { it.toCompanionData() },
        iconData = icon?.toIconData(),
        clickThroughUrl = clickThroughUrl,
        videoId = adServingId,
        type = LinearAdData.Type.values().firstOrNull { it.name == type.name } ?: LinearAdData.Type.AD,
        verifications = adVerifications?.map { LinearAdData.Verification(it.vendor, it.url, it.parameters) },
        durationMs = durationMs
    )

    /**
     * The beacons are read through the source's getImpressions and getTrackingUrls, and each image
     * keeps only its url and creative type. The type is passed through as it is, without the name
     * matching used for linear ads.
     */
    private fun NonLinearAdData2.toNonLinearAdData(): NonLinearAdData = NonLinearAdData(
        type = type,
        adId = adId,
        adSourceMetadata = adSourceMetadata?.toAdSourceMetadata(),
        creativeId = creativeId,
        title = title,
        beacons = NonLinearAdData.BeaconEvents(beacons.getImpressions(), beacons.getTrackingUrls()),
        error = errorUrls,
        images = images.map { NonLinearAdData.Image(it.url, it.creativeType) },
        timeOffset = timeOffset,
        overlayDuration = overlayDuration,
        width = width,
        height = height,
        clickThroughUrl = clickThroughUrl
    )

    /**
     * Keeps the API framework and maps each creative to its url and type, in the same order.
     */
    private fun CompanionData2.toCompanionData(): CompanionData =
        CompanionData(apiFramework, creatives.map { CompanionData.CompanionCreative(it.url, it.creativeType) })

    /**
     * The scalar icon fields are copied directly, and each fallback image is converted one to one,
     * keeping the list order.
     */
    private fun IconData2.toIconData(): IconData = IconData(
        programName = programName,
        creativeUrl = creativeUrl,
        providerName = providerName,
        xPosition = xPosition,
        yPosition = yPosition,
        iconClickThrough = iconClickThrough,
        iconClickFallbackImages = iconClickFallbackImages.map {
            // The width, height, static resource and alt text are copied in that order, with no
            // checks or defaults.
            IconData.IconFallbackImage(it.width, it.height, it.staticResource, it.altText)
        }
    )

    /**
     * Uses the same capture pattern as toTimelineData. The seven strings are read once into vals,
     * so the returned metadata does not follow later changes to the AdInfo.
     */
    private fun AdInfo.toAdSourceMetadata(): AdData.AdSourceMetadata {
        val info = this
        return object : AdData.AdSourceMetadata {
            override val adId: String = info.adId
            override val adSource: String = info.adSource
            override val adSystem: String = info.adSystem
            override val campaignId: String = info.campaignId
            override val creativeId: String = info.creativeId
            override val creativeName: String = info.creativeName
            override val copyCode: String = info.copyCode
        }
    }
}
