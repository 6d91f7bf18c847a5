/*
 * Sends log messages to Timber under a tag that always starts with "DiscoPlayer-". The untagged
 * methods pass an empty tag, so without a planted Timber.DebugTree they log as plain
 * "DiscoPlayer-"; with one, resolveTag replaces every tag, given or not, with the calling class's
 * simple name.
 */
package com.veltavo.utils.log

import timber.log.Timber

internal object DiscoLogger {
    fun verbose(message: String?) {
        Timber.tag(resolveTag("")).v(message)
    }

    fun debug(message: String?) {
        Timber.tag(resolveTag("")).d(message)
    }

    fun debugThrowable(error: Throwable?) {
        Timber.tag(resolveTag("")).d(error)
    }

    fun infoTagged(tag: String, message: String?) {
        Timber.tag(resolveTag(tag)).i(message)
    }

    fun warnTagged(tag: String, message: String?) {
        Timber.tag(resolveTag(tag)).w(message)
    }

    fun errorTaggedThrowable(tag: String, error: Throwable?) {
        Timber.tag(resolveTag(tag)).e(error)
    }

    fun errorTaggedWithCause(tag: String, error: Throwable?, message: String?) {
        Timber.tag(resolveTag(tag)).e(error, message)
    }

    fun errorTagged(tag: String, message: String?) {
        Timber.tag(resolveTag(tag)).e(message)
    }

    private fun resolveTag(tag: String): String {
        val debugTree = Timber.forest().filterIsInstance<Timber.DebugTree>()
        if (debugTree.isNotEmpty()) {
            // Frame 2 is read, so this depends on the exact call depth from the public logging
            // method through resolveTag.
            val element = Throwable().stackTrace
            if (element.size >= 3) {
                val fullClassName = element.elementAt(2).className
                // Keeps the text after the last dot, so "a.b.Player" becomes "Player"; a name with
                // no dot is kept whole because lastIndexOf returns -1.
                val className = fullClassName.substring(fullClassName.lastIndexOf('.') + 1)
                return "DiscoPlayer-$className"
            }
        }
        return "DiscoPlayer-$tag"
    }

}
