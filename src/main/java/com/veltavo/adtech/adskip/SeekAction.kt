package com.veltavo.adtech.adskip

/**
 * What the ad skip rules decide for a seek: let it through, return, skip the break, or make the
 * viewer watch this (or another) break first.
 */
enum class SeekAction {
    ALLOW,
    RETURN,
    SKIP,
    FORCE_WATCH,
    WATCH_DIFFERENT
}
