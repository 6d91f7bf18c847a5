/*
 * Sends log calls to Timber under a tag that always starts with "PSDK". When a caller gives no
 * tag, treeFor asks LastTagTree for the tag that DebugTree would derive from the call stack and
 * appends it to that prefix. LastTagTree is created only if a Timber.DebugTree is planted when
 * resolvePlaceholderTree runs. That happens once at object init, and again whenever it is called.
 */
package com.veltavo.player.utils.log

import timber.log.Timber

object PsdkLogger {

    /**
     * Stays null unless a DebugTree was planted at the last resolve, and then untagged calls log
     * as plain "PSDK".
     */
    private var placeholderTree: LastTagTree? = null

    init {
        // Runs on first access to the object, so trees planted after that need an explicit
        // resolvePlaceholderTree call.
        resolvePlaceholderTree()
    }

    fun debug(message: String?) {
        treeFor().d(message)
    }

    fun debugThrowable(throwable: Throwable?) {
        treeFor().d(throwable)
    }

    fun debugThrowableMessage(throwable: Throwable?, message: String?) {
        treeFor().d(throwable, message)
    }

    fun errorTagged(tag: String, message: String?) {
        treeFor(tag).e(message)
    }

    fun errorTaggedThrowable(tag: String, throwable: Throwable?) {
        treeFor(tag).e(throwable)
    }

    fun errorTaggedThrowableMessage(tag: String, throwable: Throwable?, message: String?) {
        treeFor(tag).e(throwable, message)
    }

    fun infoTagged(tag: String, message: String?) {
        treeFor(tag).i(message)
    }

    fun infoTaggedThrowable(tag: String, throwable: Throwable?, message: String?) {
        treeFor(tag).i(throwable, message)
    }

    fun warn(message: String?) {
        treeFor().v(message)
    }

    fun warnThrowable(throwable: Throwable?, message: String?) {
        treeFor().v(throwable, message)
    }

    fun warnTagged(tag: String, message: String?) {
        treeFor(tag).w(message)
    }

    fun warnTaggedThrowable(tag: String, throwable: Throwable?, message: String?) {
        treeFor(tag).w(throwable, message)
    }

    fun resolvePlaceholderTree() {
        // This tree is never planted; it exists only to capture a tag through its own d call.
        placeholderTree = Timber.forest()
            .find { tree -> tree is Timber.DebugTree }
            ?.let { LastTagTree() }
    }

    fun treeFor(tag: String? = null): Timber.Tree {
        // An explicit tag always wins. For example, tag "Ads" gives "PSDK-Ads", and no tag with a
        // captured tag "Player" gives "PSDK-Player".
        val derivedTag = tag ?: placeholderTree?.get()
        val tagSuffix = if (derivedTag != null) "-$derivedTag" else ""
        return Timber.tag("PSDK$tagSuffix")
    }

    class LastTagTree : Timber.DebugTree() {
        var lastTag: String? = null
            private set

        init {
            // Adds this class and PsdkLogger to DebugTree's private list of skipped classes, so
            // the derived tag names the class that called into PsdkLogger. This relies on
            // reflection and fails at construction if the field is renamed.
            val fqcnIgnoreField = Timber.DebugTree::class.java.getDeclaredField("fqcnIgnore")
            fqcnIgnoreField.isAccessible = true
            val fqcnIgnore = fqcnIgnoreField.get(this) as List<*>

            val extraIgnoredQualifiedCalls =
                fqcnIgnore + listOf(LastTagTree::class.java.name, PsdkLogger::class.java.name)
            fqcnIgnoreField.set(this, extraIgnoredQualifiedCalls)
        }

        fun get(): String? {
            d("Placeholder") // Call it in order to be able to access the last tag that has been set by the currently called method
            return lastTag
        }

        /**
         * Records the tag instead of printing, so the throwaway message from get never reaches
         * logcat.
         */
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            lastTag = tag
        }
    }
}
