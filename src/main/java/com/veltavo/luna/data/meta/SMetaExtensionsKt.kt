package com.veltavo.luna.data.meta

import com.veltavo.sonicclient.model.SMeta

/**
 * Mapper function from [SMeta] to [MetaData]
 */
fun SMeta.toSiteInfo(): MetaData = MetaData(
    siteId = this.siteId ?: "",
    defaultLanguageTag = this.defaultLanguageTag ?: ""
)
