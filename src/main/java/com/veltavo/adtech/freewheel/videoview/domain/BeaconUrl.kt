package com.veltavo.adtech.freewheel.videoview.domain

import com.veltavo.adtech.common.AdUrl

/**
 * One video view beacon: the URL built from the stream's template for the content watched so far.
 */
data class BeaconUrl(val adUrl: AdUrl)
