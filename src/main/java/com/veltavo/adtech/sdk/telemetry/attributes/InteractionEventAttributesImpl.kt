package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.sdk.telemetry.EmptyAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryAction

/**
 * Default implementation of [EmptyAttributes] to represent interaction telemetry event attributes
 *
 * @property contentType The type of content interacted with
 * @property elementType The type of element that was interacted with
 * @property elementTypeSubType A sub-type of the element type
 * @property action An [TelemetryAction] description of the interaction
 * @property element The element that was interacted with
 * @property location A name for the location of the element
 * @property locationPosition The position of the element, if a list
 * @property personalized User's preference for personalized experience
 * @property screenName Where the interaction happened
 * @property screenURI The URI of the app screen that was visible while the interaction happened
 * @property targetText Text description of the interaction
 * @property targetURI The URI of the app module or screen that can be reached with navigation
 */
internal data class InteractionEventAttributesImpl(
    val contentType: String,
    val elementType: String,
    val elementTypeSubType: String,
    val action: TelemetryAction,
    val element: String,
    val location: String,
    val locationPosition: Int,
    val personalized: Boolean,
    val screenName: String,
    val screenURI: String,
    val targetText: String,
    val targetURI: String
) : EmptyAttributes
