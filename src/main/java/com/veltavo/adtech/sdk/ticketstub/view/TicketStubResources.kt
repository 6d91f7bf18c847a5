package com.veltavo.adtech.sdk.ticketstub.view

import com.veltavo.adtech.sdk.R

/** The ticket stub view's layout (res/layout/adtech_ticket_stub_view.xml). */
internal object LayoutIds {
    val ticketStubView: Int = R.layout.adtech_ticket_stub_view
}

/** Ids of the ticket stub view's children. */
internal object ViewIds {
    val ticketStubImageLayout: Int = R.id.ticket_stub_image_layout
    val ticketStubImage: Int = R.id.ticket_stub_image
}

/** The stub's show and hide animations (res/anim). */
internal object AnimationResources {
    val ticketStubShow: Int = R.anim.adtech_ticket_stub_show
    val ticketStubHide: Int = R.anim.adtech_ticket_stub_hide
}
