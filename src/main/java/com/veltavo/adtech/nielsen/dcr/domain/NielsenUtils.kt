/*
 * Helpers for DCR payloads: SHA-512 hex hashing, blank-for-zero number text, GMT timestamp
 * formatting, millisecond-to-second conversion, and turning a payload plus telemetry fields into a
 * telemetry record.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import com.veltavo.adtech.core.services.toCommonAd
import com.veltavo.adtech.nielsen.dcr.telemetry.NielsenTelemetryAdMetadata
import com.veltavo.adtech.nielsen.dcr.telemetry.NielsenTelemetryFields
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

private val HEX_DIGITS = "0123456789abcdef".toCharArray()

internal fun String.sha512Hex(): String {
    val digest = MessageDigest.getInstance("SHA-512").digest(toByteArray())

    @Suppress("MagicNumber")
    return buildString {
        digest.forEach { b ->
            val i = b.toInt()
            // b.toInt() sign-extends negative bytes, but the 0xF0 mask keeps only the high nibble:
            // byte 0xAB gives 0xA0, shifted to 10 for 'a', then 0x0B gives 'b'. The 64-byte digest
            // becomes 128 lowercase characters.
            append(HEX_DIGITS[(i and 0xF0) ushr 4])
            append(HEX_DIGITS[i and 0x0F])
        }
    }
}

/**
 * Zero becomes an empty string; any other value, negatives included, is printed as is.
 */
internal fun formatNonZero(number: Long): String {
    return (if (number == 0L) "" else number).toString()
}

internal fun Date.formatGmtDate(): String {
    val format = SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.US)
    val zone = TimeZone.getTimeZone("GMT")
    format.timeZone = zone
    return format.format(this)
}

internal fun RegionalNielsenPayload.toTelemetryEvent(
    telemetryFields: NielsenTelemetryFields,
) = NielsenTelemetryAdMetadata(
    contentEditId = metadata.content.contentEditId,
    playbackId = telemetryFields.playbackId,
    playheadContentPosition = telemetryFields.playHeadContentPosition,
    playheadStreamPosition = telemetryFields.playHeadStreamPosition,
    streamType = telemetryFields.streamType,
    vastAdData = telemetryFields.ad?.toCommonAd(),
)

internal fun toSeconds(currentTimeMillis: Long) = currentTimeMillis / 1_000L

/**
 * The JvmName stops this extension clashing with toSeconds(Long) above, since both would compile
 * to the same static JVM signature.
 */
@JvmName("longToSeconds")
internal fun Long.toSeconds() = toSeconds(this)
