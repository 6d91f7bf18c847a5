/*
 * Declares an empty internal class with no members or behaviour.
 */
package com.veltavo.adtech.sdk.gemius

internal class GemiusModule
