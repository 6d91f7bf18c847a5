/*
 * Describes a subscription's state as a required status plus optional dates, payment method, price
 * plan and product, each null when absent. Statuses and pause codes are closed sealed hierarchies,
 * so a when over them can be exhaustive. Every status except Paused is a singleton; Paused carries
 * a reason and a code and compares by those values. The whole result compares and hashes over all
 * eight fields.
 */
package com.veltavo.luna.domain.models

import java.util.Date

class SubscriptionResult(
    val status: SubscriptionStatus,
    var cancellationDate: Date?,
    val endDate: Date?,
    val nextRenewalDate: Date?,
    val startDate: Date?,
    val paymentMethod: PaymentMethod?,
    val pricePlan: PricePlan?,
    val product: Product2?
) {
    sealed class SubscriptionStatus {
        object Pending : SubscriptionStatus()
        object Active : SubscriptionStatus()
        object Inactive : SubscriptionStatus()
        /**
         * Paused needs its own equals and hashCode because, unlike the object cases, separate
         * instances exist. Two pauses with the same reason and code are equal.
         */
        class Paused(
            val reason: String,
            val code: PauseCode
        ) : SubscriptionStatus() {
            override fun hashCode(): Int {
                var result = reason.hashCode()
                result = 31 * result + code.hashCode()
                return result
            }

            override fun toString(): String {
                return "Paused(reason=$reason, code=$code)"
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Paused) return false

                if (reason != other.reason) return false
                if (code != other.code) return false

                return true
            }
        }

        object Cancelled : SubscriptionStatus()
        object Expired : SubscriptionStatus()
    }

    /**
     * Each code is a singleton, so identity equality is enough when Paused compares its code.
     */
    sealed class PauseCode {
        object UserRequested : PauseCode()
        object PaymentFailed : PauseCode()
        object Other : PauseCode()
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        // A null field contributes 0. A result with every optional field null therefore hashes to
        // status.hashCode() multiplied by 31 seven times, in Int arithmetic that wraps on
        // overflow.
        result = 31 * result + (cancellationDate?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + (nextRenewalDate?.hashCode() ?: 0)
        result = 31 * result + (startDate?.hashCode() ?: 0)
        result = 31 * result + (paymentMethod?.hashCode() ?: 0)
        result = 31 * result + (pricePlan?.hashCode() ?: 0)
        result = 31 * result + (product?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SubscriptionResult(status=$status, cancellationDate=$cancellationDate, endDate=$endDate, nextRenewalDate=$nextRenewalDate, startDate=$startDate, paymentMethod=$paymentMethod, pricePlan=$pricePlan, product=$product)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionResult) return false

        // Singleton statuses compare by identity here, while Paused uses its value equals.
        if (status != other.status) return false
        // cancellationDate is the only mutable field. Changing it after construction changes both
        // this comparison and the hash.
        if (cancellationDate != other.cancellationDate) return false
        if (endDate != other.endDate) return false
        if (nextRenewalDate != other.nextRenewalDate) return false
        if (startDate != other.startDate) return false
        if (paymentMethod != other.paymentMethod) return false
        if (pricePlan != other.pricePlan) return false
        if (product != other.product) return false

        return true
    }
}
