/*
 * Link item for a LocalLinkType that keeps LinkItem's null title, button layout and null alias.
 */
package com.veltavo.tve.domain.model

data class LocalLinkItem(val type: LocalLinkType): LinkItem()
