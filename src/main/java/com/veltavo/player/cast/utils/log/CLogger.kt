/*
 * Routes cast logging through Timber under tags that start with PSDKCast. Each call builds a
 * tagged tree and adds either the explicit tag or, when none is given, a class name. That name
 * comes only if a Timber DebugTree was planted when initialize ran, and it is the one a DebugTree
 * would derive from the calling class. The helper tree that finds it is never planted; it is only
 * used to compute that name.
 */
package com.veltavo.player.cast.utils.log

import timber.log.Timber

@Suppress("TooManyFunctions")
public object CLogger {
    private const val TAG_SUFFIX = "PSDKCast"

    private var debugTagProvider: TimberDebugTagProvider? = null

    init {
        initialize()
    }

    /**
     * Example: tag "Foo" gives "PSDKCast-Foo"; with no tag and no provider the tag is just
     * "PSDKCast".
     */
    private fun timberWithTag(tag: String? = null): Timber.Tree =
        Timber.tag(TAG_SUFFIX + ((tag ?: debugTagProvider?.get())?.let { "-$it" } ?: ""))

    public fun e(tag: String, throwable: Throwable?) {
        timberWithTag(tag).e(throwable)
    }

    public fun e(tag: String, throwable: Throwable?, message: String?) {
        timberWithTag(tag).e(throwable, message)
    }

    public fun w(tag: String, throwable: Throwable?, message: String?) {
        timberWithTag(tag).w(throwable, message)
    }

    public fun d(throwable: Throwable?) {
        timberWithTag().d(throwable)
    }

    internal fun initialize() {
        // The forest is checked only when this runs, so a DebugTree planted later is not used
        // until initialize is called again.
        debugTagProvider = if (Timber.forest().find { it is Timber.DebugTree } != null) {
            TimberDebugTagProvider()
        } else {
            null
        }
    }

    public fun d(message: String?) {
        timberWithTag().d(message)
    }

    public fun v(message: String?) {
        timberWithTag().v(message)
    }

    public class TimberDebugTagProvider : Timber.DebugTree() {

        init {
            // Skip this class and CLogger when DebugTree derives the tag from the call stack
            val field = Timber.DebugTree::class.java.getDeclaredField("fqcnIgnore")
            field.isAccessible = true
            field.set(
                this,
                (field.get(this) as List<*>) + listOf(
                    TimberDebugTagProvider::class.java.name,
                    CLogger::class.java.name
                )
            )
        }

        private var cachedTag: String? = null

        // Logging through this tree makes log() capture the tag of the calling class
        @Synchronized
        public fun get(): String? {
            // This calls this tree's own d, not CLogger.d, so the message reaches only log below
            // and nothing is printed.
            d("Placeholder")
            return cachedTag
        }

        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            cachedTag = tag
        }
    }
}
