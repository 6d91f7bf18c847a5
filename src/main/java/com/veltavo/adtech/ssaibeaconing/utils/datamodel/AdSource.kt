package com.veltavo.adtech.ssaibeaconing.utils.datamodel

/**
 * Where the ad playing at the time came from, as its source metadata named it.
 */
data class AdSource(
    val originalAdSource: String
)
