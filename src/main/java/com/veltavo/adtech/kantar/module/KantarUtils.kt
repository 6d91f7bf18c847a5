/*
 * Formatting helpers for Kantar stream path segments: air date and time, and Nordic letters
 * rewritten as ASCII pairs.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.core.models.StreamType2 as StreamType
import com.veltavo.adtech.core.models.isStartoverOrSimulcast
import com.veltavo.adtech.kantar.Market
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formatting uses the market language's locale and the JVM default time zone. For example,
 * 14:05:09 becomes "14.05.09".
 */
internal fun Date?.formatTimestamp(streamType: StreamType, market: Market): Pair<String, String> {
    val locale = Locale(market.language)
    return if (this != null && !streamType.isStartoverOrSimulcast()) {
        val streamDate = SimpleDateFormat("yyyy-MM-dd", locale).format(this)
        val streamTime = SimpleDateFormat("HH.mm.ss", locale).format(this)
        streamDate to streamTime
    } else {
        "NULL" to "NULL"
    }
}

internal fun String.toAsciiName() = this
    .replaceNordicChars()

/**
 * Example: "Ærø Å" becomes "AEroe AA". Each capital letter maps to two capitals.
 */
private fun String.replaceNordicChars(): String =
    replace("Æ", "AE")
        .replace("æ", "ae")
        .replace("Ø", "OE")
        .replace("ø", "oe")
        .replace("Å", "AA")
        .replace("å", "aa")
