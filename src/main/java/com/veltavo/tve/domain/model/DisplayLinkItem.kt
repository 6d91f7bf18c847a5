/*
 * Title-only link item that uses the footer card layout instead of the button card.
 */
package com.veltavo.tve.domain.model

import com.veltavo.idsgo.R

data class DisplayLinkItem(val title: String) : LinkItem(title, R.layout.link_footer_card)
