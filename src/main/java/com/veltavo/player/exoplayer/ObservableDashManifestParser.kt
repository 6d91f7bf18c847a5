/*
 * Extends Media3's DashManifestParser so that parsing both enriches the model it builds and
 * publishes each result. The base parser calls the overridden build hooks while it parses. Each
 * Format gets an extra metadata entry carrying a dynamic-range class read from CICP essential
 * properties, the sample mime type, the supplemental properties as a map, and the manifest
 * language. Unless a feature flag disables it, multiview layout-update event times are shifted by
 * the period start. Text representations get a subsample offset taken from the presentation time
 * offset. After the base parse finishes, parse pushes the manifest into a BehaviorSubject unless
 * playback is offline.
 */
package com.veltavo.player.exoplayer

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.ColorInfo
import androidx.media3.common.DrmInitData
import androidx.media3.common.Format
import androidx.media3.common.Label
import androidx.media3.common.Metadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.dash.manifest.AdaptationSet
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.DashManifestParser
import androidx.media3.exoplayer.dash.manifest.Descriptor
import androidx.media3.exoplayer.dash.manifest.EventStream
import androidx.media3.exoplayer.dash.manifest.Period
import androidx.media3.exoplayer.dash.manifest.Representation
import com.veltavo.player.common.models.DynamicRangeType
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.manifest.DashManifestWrapper
import com.veltavo.player.utils.log.PsdkLogger
import io.reactivex.Observable
import java.io.InputStream

class ObservableDashManifestParser(
    private val isOfflinePlayback: Boolean
) : DashManifestParser(), ManifestEventSource {

    companion object {
        private val TAG = ObservableDashManifestParser::class.java.simpleName
        private const val CICP_COLOR_PRIMARIES_SCHEME_ID = "urn:mpeg:mpegB:cicp:ColourPrimaries"
        private const val CICP_TRANSFER_CHARACTERISTICS_SCHEME_ID = "urn:mpeg:mpegB:cicp:TransferCharacteristics"
    }

    /**
     * Retains only the latest manifest and replays it to each new subscriber. It starts empty, so
     * an early subscriber receives nothing until the first online parse.
     */
    private val manifestSubject: io.reactivex.subjects.BehaviorSubject<DashManifestWrapper> =
        io.reactivex.subjects.BehaviorSubject.create<DashManifestWrapper>()
    /**
     * hide() hands out a plain Observable, so holders cannot cast it back to the subject and emit
     * into it.
     */
    override val manifestEvents: Observable<DashManifestWrapper> = manifestSubject.hide()

    override fun buildFormat(
        id: String?,
        label: String?,
        width: Int,
        height: Int,
        frameRate: Float,
        channelCount: Int,
        audioSamplingRate: Int,
        bitrate: Int,
        language: String?,
        roleDescriptors: MutableList<Descriptor>,
        accessibilityDescriptors: MutableList<Descriptor>,
        codecs: String?,
        essentialProperties: MutableList<Descriptor>,
        supplementalProperties: MutableList<Descriptor>
    ): Format {
        val format = super.buildFormat(
            id,
            label,
            width,
            height,
            frameRate,
            channelCount,
            audioSamplingRate,
            bitrate,
            language,
            roleDescriptors,
            accessibilityDescriptors,
            codecs,
            essentialProperties,
            supplementalProperties
        )
        // The dynamic range comes only from essential properties. Supplemental properties never
        // affect it; they only feed the map below.
        val dynamicRange = resolveDynamicRange(essentialProperties)

        val dynamicRangeFormatMetadata = ExtendedFormatMetadata(
            dynamicRangeType = dynamicRange,
            manifestMimeType = format.sampleMimeType,
            additionalProperties = toPropertyMap(supplementalProperties),
            manifestLanguage = language
        )
        val formatBuilder = format.buildUpon()
        // Format is immutable, so a rebuilt copy is returned. If the base format already has
        // metadata, this entry is appended to a copy of it; otherwise a new Metadata holds just
        // this entry.
        formatBuilder.setMetadata(
            format.metadata?.copyWithAppendedEntries(dynamicRangeFormatMetadata)
                ?: Metadata(dynamicRangeFormatMetadata)
        )
        return formatBuilder.build()
    }

    override fun buildPeriod(
        id: String?,
        startMs: Long,
        adaptationSets: MutableList<AdaptationSet>,
        eventStreams: List<EventStream>,
        representationMetadata: Descriptor?
    ): Period {
        val period = super.buildPeriod(
            id,
            startMs,
            adaptationSets,
            eventStreams,
            representationMetadata
        )

        // When the provider reports the change as disabled, the base period is returned untouched.
        if (FeatureConfigProvider.isMultiviewPresentationTimeChangeDisabled()) {
            return period
        }

        // Multiview layout-update events are shifted by the period start time.
        var hasChanges = false
        // hasChanges records whether any stream matched, so that a period with no layout-update
        // stream is returned as the same instance. For example, with startMs 30000, 30,000,000 µs
        // is added, and an event at 5,000,000 µs moves to 35,000,000 µs.
        val updatedEventStreams = period.eventStreams.map { eventStream ->
            if (eventStream.schemeIdUri == "urn:wbd:timed-metadata:multiview:layout-update") {
                hasChanges = true
                // A new EventStream is built with the same scheme, value, timescale and event
                // array. Only the times array is replaced.
                EventStream(
                    eventStream.schemeIdUri,
                    eventStream.value,
                    eventStream.timescale,
                    eventStream.presentationTimesUs.map { eventTime ->
                        eventTime + Util.msToUs(period.startMs)
                    }.toLongArray(),
                    eventStream.events
                )
            } else {
                eventStream
            }
        }

        // Rebuilt from the base period's id, start, adaptation sets and asset identifier, with the
        // shifted event streams.
        if (hasChanges) {
            return Period(
                period.id,
                period.startMs,
                period.adaptationSets,
                updatedEventStreams,
                period.assetIdentifier
            )
        }

        return period
    }

    override fun buildRepresentation(
        representationInfo: DashManifestParser.RepresentationInfo,
        baseUrl: String?,
        labels: List<Label>,
        drmSchemeType: String?,
        extraDrmSchemeDatas: ArrayList<DrmInitData.SchemeData>,
        extraInbandEventStreams: ArrayList<Descriptor>
    ): Representation {
        val result = super.buildRepresentation(
            representationInfo,
            baseUrl,
            labels,
            drmSchemeType,
            extraDrmSchemeDatas,
            extraInbandEventStreams
        )

        // Applies only to text representations whose subsample offset is the Long.MAX_VALUE
        // default and whose presentation time offset is not Long.MAX_VALUE.
        if (MimeTypes.isText(result.format.sampleMimeType) && result.format.subsampleOffsetUs == Long.MAX_VALUE &&
            result.presentationTimeOffsetUs != Long.MAX_VALUE
        ) {
            PsdkLogger.infoTagged(
                tag = TAG,
                message = "Applying subsampleOffsetUs fix for text representation"
            )
           // The offset is set to the negated presentation time offset, so cue times are shifted back by that
           // amount.
           val newFormat = result.format.buildUpon()
                .setSubsampleOffsetUs(-result.presentationTimeOffsetUs)
                .build()

            // The representation is recreated around the new format, for example a presentation
            // time offset of 10,000,000 µs gives a subsample offset of -10,000,000 µs. The segment
            // base comes from representationInfo; revision id, base URLs, inband streams,
            // properties and cache key are copied from the built result.
            return Representation.newInstance(
                result.revisionId,
                newFormat,
                result.baseUrls,
                representationInfo.segmentBase,
                result.inbandEventStreams,
                result.essentialProperties,
                result.supplementalProperties,
                result.getCacheKey()
            )
        }

        return result
    }

    /**
     * If the base parse throws, nothing is published. Each successful online call emits a fresh
     * wrapper, so repeated parses produce repeated events.
     */
    override fun parse(uri: Uri, inputStream: InputStream): DashManifest {
        val result = super.parse(uri, inputStream)
        if (!isOfflinePlayback) {
            manifestSubject.onNext(DashManifestWrapper(result))
        }
        return result
    }

    /**
     * Both values start at Format.NO_VALUE and scheme URIs match case-insensitively. If a scheme
     * appears more than once, the last descriptor wins.
     */
    private fun resolveDynamicRange(essentialProperties: MutableList<Descriptor>): DynamicRangeType {
        var colorPrimaries = Format.NO_VALUE
        var colorTransfer = Format.NO_VALUE
        for (property in essentialProperties) {
            if (CICP_COLOR_PRIMARIES_SCHEME_ID.equals(property.schemeIdUri, ignoreCase = true)) {
                colorPrimaries = parseColourPrimaries(property)
            } else if (CICP_TRANSFER_CHARACTERISTICS_SCHEME_ID.equals(property.schemeIdUri, ignoreCase = true)) {
                colorTransfer = parseTransferCharacteristics(property)
            }
        }

        // Branches are checked in order. BT.2020 primaries with the ST 2084 transfer give HDR, and
        // BT.2020 with HLG gives HLG. An SDR transfer gives SDR whatever the primaries. Everything
        // else, including absent properties, gives UNKNOWN.
        return when {
            colorPrimaries == C.COLOR_SPACE_BT2020 &&
                    colorTransfer == C.COLOR_TRANSFER_ST2084 -> DynamicRangeType.HDR
            colorPrimaries == C.COLOR_SPACE_BT2020 &&
                    colorTransfer == C.COLOR_TRANSFER_HLG -> DynamicRangeType.HLG
            colorTransfer == C.COLOR_TRANSFER_SDR -> DynamicRangeType.SDR
            else -> DynamicRangeType.UNKNOWN
        }
    }

    /**
     * A null value yields NO_VALUE. Text that is not an integer logs a warning and also yields
     * NO_VALUE instead of failing the parse. Integers go through ColorInfo's ISO mapping.
     */
    private fun parseColourPrimaries(schemeValuePair: Descriptor): Int {
        return schemeValuePair.value?.let {
            try {
                ColorInfo.isoColorPrimariesToColorSpace(it.toInt())
            } catch (e: NumberFormatException) {
                PsdkLogger.warnTaggedThrowable(TAG, e, "ColourPrimaries has incorrect value: $it")
                Format.NO_VALUE
            }
        } ?: Format.NO_VALUE
    }

    /**
     * Follows the same rules as parseColourPrimaries, using ColorInfo's transfer-characteristics
     * mapping.
     */
    private fun parseTransferCharacteristics(schemeValuePair: Descriptor): Int {
        return schemeValuePair.value?.let {
            try {
                ColorInfo.isoTransferCharacteristicsToColorTransfer(it.toInt())
            } catch (e: NumberFormatException) {
                PsdkLogger.warnTaggedThrowable(TAG, e, "TransferCharacteristics has incorrect value: $it")
                Format.NO_VALUE
            }
        } ?: Format.NO_VALUE
    }

    /**
     * Keys are scheme URIs. Descriptors without a value are skipped, and for a repeated scheme
     * toMap keeps the last value.
     */
    private fun toPropertyMap(properties: List<Descriptor>): Map<String, String> =
        properties.mapNotNull { schemeValuePair ->
            schemeValuePair.value?.let { bValue ->
                schemeValuePair.schemeIdUri to bValue
            }
        }.toMap()

}
