package com.veltavo.adtech.sdk.branelio.view

import com.veltavo.adtech.sdk.R

/** The BraneLio view's layout (res/layout/adtech_branelio_view.xml). */
internal object BraneLioLayoutIds {
    val BRANELIO_VIEW: Int = R.layout.adtech_branelio_view
}

/** Ids of the BraneLio view's children. */
internal object BraneLioViewIds {
    val BRANELIO_OVERLAY: Int = R.id.branelio_overlay
    val BRANELIO_BACKGROUND: Int = R.id.branelio_background
    val BRANELIO_AD_COUNTER: Int = R.id.branelio_ad_counter
    val BRANELIO_COUNTDOWN_TIMER: Int = R.id.branelio_countdown_timer
    val BRANELIO_HOSTING_VIEW: Int = R.id.branelio_hosting_view
}

/** The BraneLio view's strings (res/values/adtech_branelio_strings.xml). */
internal object BraneLioStringIds {
    val BRANELIO_AD_PROMPT: Int = R.string.branelio_ad_prompt
}
