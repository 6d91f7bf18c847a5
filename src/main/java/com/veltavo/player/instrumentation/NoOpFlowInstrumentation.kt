/*
 * Implements FlowInstrumentation with empty bodies, so completing, cancelling or failing a flow
 * has no effect, and every inherited startFlow overload ends in startFlowWithParents here without
 * recording anything.
 */
package com.veltavo.player.instrumentation

/**
 * [FlowInstrumentation] that records nothing.
 */
class NoOpFlowInstrumentation : FlowInstrumentation {

    override fun completeFlow(flowName: String, correlationId: String?) {

    }

    override fun cancelFlow(
        flowName: String,
        cancellationReason: String,
        propagate: Boolean,
        correlationId: String?
    ) {

    }

    override fun failFlow(
        flowName: String,
        failureCause: Throwable,
        isFatal: Boolean,
        correlationId: String?
    ) {

    }

    override fun startFlowWithParents(
        component: String,
        flowName: String,
        possibleParents: List<String>,
        correlationId: String?
    ): String {
        return ""
    }
}
