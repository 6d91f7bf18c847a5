/*
 * Turns a signed millisecond count into a clock string: h:mm:ss from one hour up, otherwise mm:ss,
 * with a leading minus for negative input.
 */
package com.veltavo.common.datetime

object DurationFormatter {
    fun formatDuration(ms_: Long): String {
        var ms = ms_
        var s: String
        ms = Math.abs(ms)
        val sec = ms / 1000 % 60
        var min = ms / 1000 / 60
        val hour = ms / 1000 / 60 / 60
        if (hour > 0) {
            // For 3,725,000 ms: sec is 5, min is 62 and hour is 1, so min becomes 2 and the result
            // is 1:02:05.
            min -= hour * 60
            s = String.format("%d:%02d:%02d", hour, min, sec)
        } else {
            s = String.format("%02d:%02d", min, sec)
        }
        if (ms_ < 0) {
            s = String.format("-%s", s)
        }
        return s
    }
}
