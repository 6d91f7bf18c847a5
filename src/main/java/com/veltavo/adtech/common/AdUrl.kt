package com.veltavo.adtech.common

/**
 * An ad URL (creative, beacon or click-through) as the ad server gave it.
 */
data class AdUrl(val url: String) {
    override fun toString(): String = url
}
