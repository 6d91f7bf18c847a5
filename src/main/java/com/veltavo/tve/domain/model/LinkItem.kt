/*
 * Base for link items: a title, a layout resource that defaults to the button card, and an
 * optional alias.
 */
package com.veltavo.tve.domain.model

import com.veltavo.idsgo.R

sealed class LinkItem(
    val linkTitle: String? = null,
    val layoutId: Int = R.layout.link_button_card,
    val alias: String? = null,
)
