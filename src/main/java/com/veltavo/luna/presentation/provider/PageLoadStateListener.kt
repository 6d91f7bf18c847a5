/*
 * Declares a memberless listener type that page-load state sources accept.
 */
package com.veltavo.luna.presentation.provider

interface PageLoadStateListener
