/*
 * Binds a component to views found inside a possibly null parent.
 */
package com.veltavo.partners

import android.view.ViewGroup

interface PartnerBinder {
    fun bind(parent: ViewGroup?)
}
