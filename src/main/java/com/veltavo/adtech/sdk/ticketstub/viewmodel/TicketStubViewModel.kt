/*
 * Lets the view report that the ticket stub has finished hiding.
 */
package com.veltavo.adtech.sdk.ticketstub.viewmodel

interface TicketStubViewModel {
    fun hide()
}
