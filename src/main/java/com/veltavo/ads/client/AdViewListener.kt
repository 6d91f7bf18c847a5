package com.veltavo.ads.client

/**
 * The view side of [AdViewPresenter]: the ad view the presenter was created for.
 */
interface AdViewListener
