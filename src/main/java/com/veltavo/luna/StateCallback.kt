package com.veltavo.luna

/**
 * The presenter states report their transitions to a [StateListener].
 */
typealias StateCallback = StateListener
