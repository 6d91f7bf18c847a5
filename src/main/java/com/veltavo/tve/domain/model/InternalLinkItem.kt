/*
 * Link item for an in-app path that passes its title and optional alias to LinkItem.
 */
package com.veltavo.tve.domain.model

data class InternalLinkItem(
    val path: String,
    val title: String,
    val aliasName: String?
) : LinkItem(title, alias = aliasName)
