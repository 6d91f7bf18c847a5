/*
 * Holds one ad's impressions ordered by trigger time and hands out their URLs. Viewable URLs come
 * out in time order as the playhead passes each trigger time. The not-viewable or undetermined
 * URLs of all remaining impressions come out at once.
 */
package com.veltavo.adtech.sdk.viewability.plugin

public class ViewableImpressionQueue(impressions: List<ViewableImpression>) {

    private val impressions = impressions.toMutableList()

    init {
        // The sort is stable, so impressions with equal trigger times keep their input order.
        if (this.impressions.size > 1) {
            this.impressions.sortWith(TriggerTimeComparator())
        }
    }

    public fun drainNotViewableUrls(): List<String> {
        return impressions.flatMap { it.notViewable }.also { impressions.clear() }
    }

    public fun drainViewUndeterminedUrls(): List<String> {
        return impressions.flatMap { it.viewUndetermined }.also { impressions.clear() }
    }

    public fun drainViewableUrlsUpTo(maxTriggerTime: Double): List<String> {
        val viewableUrls = mutableListOf<String>()
        // Inclusive and front-first: with triggers 12000.0 and 15000.0, playhead 12000 yields the
        // first, 14000 yields nothing, and 15000 yields the second.
        while (impressions.isNotEmpty() && impressions.first().triggerTime <= maxTriggerTime) {
            viewableUrls.addAll(impressions.removeAt(0).viewable)
        }
        return viewableUrls
    }

    /** The playhead comes in whole stream milliseconds, the trigger times as Double milliseconds. */
    public fun drainViewableUrlsUpTo(maxTriggerTime: Long): List<String> =
        drainViewableUrlsUpTo(maxTriggerTime.toDouble())

    private class TriggerTimeComparator : Comparator<ViewableImpression> {
        override fun compare(a: ViewableImpression, b: ViewableImpression): Int {
            return compareValues(a.triggerTime, b.triggerTime)
        }
    }
}
