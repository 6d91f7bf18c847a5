/*
 * Declares an empty public data-source interface with no methods.
 */
package com.veltavo.luna.data.network

interface SonicDataSource
