package com.veltavo.adtech.sdk

/**
 * Resources the Open Measurement plugin bundles: OMID_JS is the local copy of the OM service script.
 */
object OmidResources {
    val OMID_JS: Int = R.raw.adtech_omsdk_v1
}
