/*
 * Holds one analytics discovery event as a mutable, Serializable record. Its UTC timestamp,
 * time-zone offset and random uuid are filled in at construction. The other fields are set through
 * chained setters, each returning the same instance. Every field except uuid is also publicly
 * writable.
 */
package com.veltavo.android.events

import com.veltavo.android.events.payloads.enums.EventType
import com.veltavo.android.events.payloads.interfaces.IConsent
import com.veltavo.android.events.payloads.interfaces.IDiscoveryPayload
import com.veltavo.android.events.payloads.interfaces.IExperiment
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

class DiscoveryEvent : Serializable {
    var orientation: Orientation? = null
    var payload: IDiscoveryPayload? = null
    var sequence: Long = 0
    var sessionId: String? = null
    var sessionTimer: Long = 0
    /**
     * Replaced in init with the creation time, so this initial value is not kept after
     * construction.
     */
    var timestamp: String = ""
    var trackingCode: String? = null
    var type: EventType? = null
    var version: String? = null
    var action: String? = null
    var consents: MutableList<IConsent>? = null
    var experiment: MutableList<IExperiment>? = null
    var sdkVer: String? = null
    /**
     * Generated once per instance; the private setter means only code inside this class can change
     * it.
     */
    var uuid: String = UUID.randomUUID().toString(); private set
    var timeOffset: Short = 0

    /**
     * Turns the default zone's rawOffset from milliseconds into minutes, so UTC+05:30 (19800000
     * ms) gives 330. Daylight saving is not counted because rawOffset excludes it.
     */
    init {
        // A fresh formatter for each event, pinned to UTC so the literal Z in DATE_FORMAT matches
        // the actual zone.
        val dateFormatUTC = SimpleDateFormat(DATE_FORMAT, Locale.US).also {
            it.timeZone = TimeZone.getTimeZone("UTC")
        }
        // Date has only millisecond precision, so the fractional part looks like "123000000": three
        // millisecond digits followed by six literal zeros.
        timestamp = dateFormatUTC.format(Date())
        // raw offset of the default time zone from UTC, in minutes
        timeOffset = (Calendar.getInstance().timeZone.rawOffset / 1000 / 60).toShort()
    }

    fun setOrientation(orientation: Orientation?): DiscoveryEvent =
        apply { this.orientation = orientation }

    fun setPayload(payload: IDiscoveryPayload?): DiscoveryEvent =
        apply { this.payload = payload }

    fun setSDKVersion(sdkVersion: String?): DiscoveryEvent =
        apply { this.sdkVer = sdkVersion }

    fun setSequence(sequence: Long): DiscoveryEvent =
        apply { this.sequence = sequence }

    fun setSessionId(sessionId: String?): DiscoveryEvent =
        apply { this.sessionId = sessionId }

    fun setSessionTimer(sessionTimer: Long): DiscoveryEvent =
        apply { this.sessionTimer = sessionTimer }

    fun setTimestamp(timestamp: String): DiscoveryEvent =
        apply { this.timestamp = timestamp }

    fun setTrackingCode(trackingCode: String?): DiscoveryEvent =
        apply { this.trackingCode = trackingCode }

    fun setType(type: EventType?): DiscoveryEvent =
        apply { this.type = type }

    fun setVersion(version: String?): DiscoveryEvent =
        apply { this.version = version }

    /**
     * Copies into a new mutable list, so later changes to the caller's list do not reach the
     * event; null clears the field.
     */
    fun setConsents(consents: List<IConsent>?): DiscoveryEvent =
        apply { this.consents = consents?.toMutableList() }

    /**
     * Same copying and null handling as setConsents.
     */
    fun setExperiment(experiments: List<IExperiment>?): DiscoveryEvent =
        apply { this.experiment = experiments?.toMutableList() }

    companion object {
        /**
         * The quoted tail is literal text rather than a pattern, so it is correct only while
         * formatting in UTC.
         */
        const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'000000Z'"
    }

    enum class Orientation {
        PORTRAIT,
        LANDSCAPE
    }
}
