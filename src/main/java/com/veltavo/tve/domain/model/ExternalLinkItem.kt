/*
 * Link item for a URL that passes its title and optional alias to LinkItem.
 */
package com.veltavo.tve.domain.model

data class ExternalLinkItem(
    val url: String,
    val title: String,
    val aliasName: String?
) : LinkItem(title, alias = aliasName)
