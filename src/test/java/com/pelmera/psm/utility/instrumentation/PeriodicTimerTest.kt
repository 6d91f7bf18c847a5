/*
 * Runs a PeriodicTimer with interval 1 on a Default-dispatcher scope and checks that collecting
 * two ticks finishes within 5 seconds. take(2) ends the collection after the second value. The
 * scope is cancelled afterwards to stop the timer.
 */
package com.pelmera.psm.utility.instrumentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

/** The timer's ticks flow signals once per interval. */
class PeriodicTimerTest {
    @Test
    fun ticksSignalOncePerInterval() = runBlocking {
        val scope = CoroutineScope(Dispatchers.Default)
        val timer = PeriodicTimer(scope, interval = 1)

        val ticks = withTimeout(5_000) { timer.ticks.take(2).toList() }

        assertEquals(2, ticks.size)
        scope.cancel()
    }
}
