package com.pelmera.psm.utility.model

/**
 * Utility functions to determine which endpoint prefix to use based on the environment.
 *
 * Type: Extension Functions
 */

fun Environment.psmHostPrefix() = this.endpointPrefix()

fun Environment.logsHostPrefix() = this.errorPrefix()

fun Environment.inBrainHostPrefix() = this.inBrainPrefix()

/**
 * Each prefix is empty or ends with a dot, so it joins directly onto the host name.
 */
fun Environment.endpointPrefix() =
    when(this) {
        Environment.PROD -> ""
        Environment.QA, Environment.INTEGRATION -> "test."
        Environment.DEV -> "dev."
    }

/**
 * Every non-PROD environment logs to the "dev." host, including QA and INTEGRATION.
 */
fun Environment.errorPrefix() =
    when(this) {
        Environment.PROD -> Environment.PROD.endpointPrefix()
        else -> Environment.DEV.endpointPrefix()
    }

/**
 * Every non-PROD environment, even DEV, uses the "test." prefix here.
 */
fun Environment.inBrainPrefix() =
    when(this) {
        Environment.PROD -> ""
        else -> Environment.INTEGRATION.endpointPrefix()
    }
