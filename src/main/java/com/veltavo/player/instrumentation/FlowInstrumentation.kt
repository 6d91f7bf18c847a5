package com.veltavo.player.instrumentation

/**
 * Interface for flow instrumentation
 */

interface FlowInstrumentation {

    /**
     * We should always start a flow to be able to complete or cancel it
     */
    fun startFlow(
        component: String,
        flowName: String,
        correlationId: String? = null
    ): String {
        // Starting without a parent delegates with an empty parent list, so implementers only need
        // to handle startFlowWithParents.
        return startFlowWithParents(component, flowName, emptyList(), correlationId)
    }

    /**
     * By completing the flow we emit a flow result
     */
    fun completeFlow(
        flowName: String,
        correlationId: String? = null
    )

    /**
     * By canceling flow we clean up the flow without emitting a result
     */
    fun cancelFlow(
        flowName: String,
        cancellationReason: String,
        propagate: Boolean,
        correlationId: String? = null
    )

    /**
     * Complete flow with [Result.failure]
     */
    fun failFlow(
        flowName: String,
        failureCause: Throwable,
        isFatal: Boolean,
        correlationId: String? = null
    )

    /**
     * We should always start a flow to be able to complete or cancel it
     * @param possibleParent Allows you to define the nested flow that is considered as the parent.
     */
    fun startFlow(
        component: String,
        flowName: String,
        possibleParent: String,
        correlationId: String? = null
    ): String = startFlowWithParents(
        component,
        flowName,
        listOf(possibleParent),
        correlationId
    )

    /**
     * We should always start a flow to be able to complete or cancel it
     * @param possibleParents Allows you to define the nested flows that are considered as the parent.
     */
    fun startFlowWithParents(component: String, flowName: String, possibleParents: List<String>, correlationId: String?): String
}
