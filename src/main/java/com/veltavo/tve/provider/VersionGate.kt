/*
 * A single check telling callers whether the running app must be updated; AppVersionChecker
 * implements it.
 */
package com.veltavo.tve.provider

interface VersionGate {
    fun isUpdateRequired(): Boolean
}
