/*
 * Domain copy of a sonic client config record: the companion maps an SConfig into this class,
 * keeping its nullable metadata as public fields and holding the raw config JSON privately behind
 * a getter.
 */
package com.veltavo.luna.domain.models

import com.veltavo.sonicclient.model.SConfig

class AppConfig {
    val alias: String?
    private val configJson: String

    val name: String?
    val published: String?
    val revision: Int?
    val state: String?

    constructor(
        alias: String?,
        configJson: String,
        name: String?,
        published: String?,
        revision: Int?,
        state: String?
    ) {
        this.alias = alias
        this.configJson = configJson

        this.name = name
        this.published = published
        this.revision = revision
        this.state = state
    }

    fun getConfigJson(): String{
        return configJson
    }

    companion object {
        /**
         * A null config body becomes an empty string, so getConfigJson never returns null; the
         * other fields pass through unchanged, nulls included.
         */
        fun fromSConfig (sConfig: SConfig) = AppConfig(
            alias = sConfig.alias,
            configJson = sConfig.config ?: "",

            name = sConfig.name,
            published = sConfig.published,
            revision = sConfig.revision,
            state = sConfig.state
        )
    }
}
