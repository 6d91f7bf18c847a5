/*
 * Timer that runs an Android CountDownTimer for the given length and calls the finish callback
 * when it ends.
 */
package com.veltavo.tve.presentation

import android.os.CountDownTimer
import timber.log.Timber

class CountdownTimerImpl : TimerBase() {
    override fun startTimer(future: Long, finishFunc: () -> Unit) {
        // future is used as the countdown length in milliseconds, with a tick every 200 ms; ticks
        // are only logged.
        object : CountDownTimer(future, 200) {
            override fun onTick(millisUntilFinished: Long) {
                Timber.d("CountDownTimer MillisUntilFinished: $millisUntilFinished")
            }

            override fun onFinish() {
                Timber.d("CountDownTimer: onFinish()")
                finishFunc()
            }
        }.start()
    }
}
