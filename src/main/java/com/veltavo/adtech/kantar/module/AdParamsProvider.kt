/*
 * Supplies Kantar parameter maps for content and for each individual ad.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.core.models.ads.Ad

interface AdParamsProvider {
    val baseParams: Map<String, Any?>
    fun getAdParams(ad: Ad): Map<String, Any?>
}
