/*
 * Handles uncaught exceptions by opening a log-sending screen with the exception message,
 * reporting the throwable at error level, then killing the process. If any of those steps throws,
 * the crash is passed to the previous default handler, when one was given, and the secondary
 * failure is logged.
 */
package com.veltavo.tve.utils

import android.content.Context
import android.content.Intent
import android.os.Process
import android.util.Log
import com.veltavo.tve.data.reporting.Reporter
import com.veltavo.tve.presentation.activities.SendLogActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import kotlin.system.exitProcess

class CrashHandler(
    private val context: Context,
    private val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler, KoinComponent {

    private val reporter: Reporter by inject()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            context.startActivity(Intent(context, SendLogActivity::class.java).apply {
                flags = DEFAULT_FLAGS
                putExtra("exception", throwable.message)
            })

            reporter.log(Log.ERROR, throwable)

            Process.killProcess(Process.myPid())
            exitProcess(10)
        } catch (ex: Exception) {
            defaultHandler?.uncaughtException(thread, throwable)
            Timber.e(ex)
        }
    }

    companion object {
        /**
         * New task lets a non-activity context start the screen, and clear task drops the crashed
         * back stack.
         */
        const val DEFAULT_FLAGS: Int =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }
}
