package com.veltavo.player.errors.recovery

/**
 * A null evaluation counts as having no recovery.
 */
fun ErrorRecoveryHandler.ErrorRecoveryEvaluation?.hasRecovery(): Boolean {
    return this?.errorRecovery != null
}

/**
 * Call form of [hasRecovery] taking the evaluation as an argument.
 */
@JvmName("hasRecoveryOf")
fun hasRecovery(evaluation: ErrorRecoveryHandler.ErrorRecoveryEvaluation?): Boolean = evaluation.hasRecovery()
