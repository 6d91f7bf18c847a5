/*
 * Declares an empty internal interface with no methods.
 */
package com.veltavo.luna.data.network

internal interface SonicSource
