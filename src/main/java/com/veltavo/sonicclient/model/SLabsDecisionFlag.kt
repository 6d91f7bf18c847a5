package com.veltavo.sonicclient.model

/**
 * A Labs feature-flag decision: its label, whether it is on, and its config.
 */
class SLabsDecisionFlag(
    val label: String? = null,
    val on: Boolean = false,
    val config: Config? = null
) {
    class Config(
        val payload: String? = null,
        val minAppVersion: String? = null,
        val maxAppVersion: String? = null
    )
}
