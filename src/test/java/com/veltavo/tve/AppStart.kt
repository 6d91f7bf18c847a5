package com.veltavo.tve

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.veltavo.tve.presentation.activities.SplashActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/**
 * Starts the app as a launcher does, under Robolectric: the launcher activity the manifest names
 * (or the link's activity when a deep link is given), then every activity the app starts in turn,
 * until the app starts no other and the main thread stays idle. The app's background work (Rx and
 * coroutines calling the stand-in server) runs on its own threads, so the main looper is idled
 * while it runs.
 */
object AppStart {

    /** Every host setting the app reads, pointed at one base URL (stubs/server serves them all). */
    fun pointHostsAt(base: String) {
        mapOf(
            "sonic.realms.url" to base, "idsgo.backend.url" to base, "idsgo.gauth.url" to base,
            "idsgo.login.url" to base, "psm.url" to "$base/psm/v1/", "psm.geo.url" to "$base/",
            "psm.liveramp.url" to "$base/", "blsdk.config.url" to "$base/branelio/config/",
            "omsdk.url" to "$base/omsdk/omsdk-v1.js",
            "idsgo.branelio.config.url" to "$base/branelio/config/", "idsgo.branelio.events.url" to "$base/branelio/track",
            "mux.api.url" to "$base/mux/", "braze.endpoint" to "$base/braze",
        ).forEach { (key, value) -> System.setProperty(key, value) }
    }

    /** The intent a launcher sends: MAIN/LAUNCHER, or VIEW with the link. */
    fun launchIntent(link: String?): Intent {
        val app = RuntimeEnvironment.getApplication()
        val intent = if (link.isNullOrEmpty()) {
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        }
        return intent.setPackage(app.packageName)
    }

    /**
     * The activity class an intent starts, as the package manager resolves it from the manifest.
     * Of the two launcher entries each is enabled on its own devices (@bool/isTablet), as
     * DefaultSplashLauncher picks them.
     */
    @Suppress("UNCHECKED_CAST")
    fun resolve(intent: Intent): Class<out Activity>? {
        val app = RuntimeEnvironment.getApplication()
        val name = intent.component?.className
            ?: app.packageManager.queryIntentActivities(intent, 0)
                .map { it.activityInfo.name }
                .firstOrNull { isEnabledHere(it) }
            ?: return null
        return Class.forName(name) as Class<out Activity>
    }

    private fun isEnabledHere(activityName: String): Boolean {
        val res = RuntimeEnvironment.getApplication().resources
        val tablet = res.getBoolean(res.getIdentifier("isTablet", "bool", "com.veltavo.idsgo"))
        return when {
            activityName.endsWith(".SplashPortraitActivity") -> !tablet
            activityName.endsWith(".SplashActivity") -> tablet
            else -> true
        }
    }

    /**
     * Starts the intent's activity and follows every activity the app starts after it, for at
     * most [timeoutMs], until nothing new has started for [quietMs]. The main looper's clock
     * moves on with real time, so the app's delayed work (the splash timer) runs too. Returns the
     * activities in the order they were started (the last live one is the screen the app shows).
     * [onScreen] sees each new screen (activity, or fragment shown in it) as it comes up. With
     * [pastSplash] (a returning user's start, which the splash routes on by itself once the session
     * is loaded, on a slow machine well after the start went quiet) it is followed until it has.
     */
    fun follow(
        first: Intent,
        timeoutMs: Long = 60_000,
        quietMs: Long = 8_000,
        pastSplash: Boolean = false,
        onScreen: (Activity) -> Unit = {},
    ): List<ActivityController<out Activity>> {
        val app = RuntimeEnvironment.getApplication()
        // The user answers the permission prompts with yes (the splash asks before it goes on).
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions?.let { shadowOf(app).grantPermissions(*it) }
        val mainLooper = shadowOf(Looper.getMainLooper())
        val started = mutableListOf<ActivityController<out Activity>>()
        var next: Intent? = first
        val end = System.currentTimeMillis() + timeoutMs
        var quietSince = System.currentTimeMillis()
        var shown = ""
        while (System.currentTimeMillis() < end) {
            if (next != null) {
                val cls = resolve(next)
                if (cls != null) {
                    started += Robolectric.buildActivity(cls, next).setup().visible()
                } else {
                    println("start: no activity of this app answers $next")
                }
                quietSince = System.currentTimeMillis()
            }
            mainLooper.idleFor(Duration.ofMillis(STEP_MS))
            // A screen the app shows inside the same activity (a fragment it navigates to) is new too.
            started.takeIf { it.isNotEmpty() }?.let { screen(it) }?.let {
                if (screenName(it) != shown) {
                    shown = screenName(it)
                    quietSince = System.currentTimeMillis()
                    onScreen(it)
                }
            }
            next = shadowOf(app).nextStartedActivity
            if (next == null) {
                // Done once nothing new has started for a while (the server answers in a few ms).
                val routing = pastSplash && started.any { it.get() is SplashActivity && !it.get().isFinishing }
                if (System.currentTimeMillis() - quietSince > quietMs && !routing) break
                Thread.sleep(STEP_MS)
            }
        }
        mainLooper.idle()
        return started
    }

    private const val STEP_MS = 50L

    /** Pumps the main looper (the app's background work goes on meanwhile) until [done] holds; false at the timeout. */
    fun waitFor(timeoutMs: Long = 30_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS))
            if (done()) return true
            Thread.sleep(STEP_MS)
        }
        return false
    }

    /** The topmost live activity of those started. */
    fun screen(started: List<ActivityController<out Activity>>): Activity =
        started.map { it.get() }.lastOrNull { !it.isFinishing } ?: started.last().get()

    /** The innermost visible fragment of the activity (a nav host's current destination), or null. */
    fun shownFragment(activity: Activity): Fragment? {
        var manager = (activity as? FragmentActivity)?.supportFragmentManager ?: return null
        var shown: Fragment? = null
        while (true) {
            val fragment = manager.fragments.lastOrNull { it.isVisible } ?: return shown
            shown = fragment
            manager = fragment.childFragmentManager
        }
    }

    /** The activity's class, and the fragment it shows if any: "SplashPortraitActivity/OnboardingFragment". */
    fun screenName(activity: Activity): String =
        activity.javaClass.simpleName + (shownFragment(activity)?.let { "/" + it.javaClass.simpleName } ?: "")

    /** Clicks the first shown view whose text is [text] (ignoring case), as the user taps it; false if none. */
    fun tap(activity: Activity, text: String): Boolean {
        fun find(view: View): View? {
            if (!view.isShown) return null
            if (view is TextView && view.text.toString().trim().equals(text, ignoreCase = true)) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        val target = find(activity.window.decorView) ?: return false
        target.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return true
    }

    /** Draws the activity's window into a PNG. */
    fun capture(activity: Activity, out: File): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        out.parentFile?.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return out
    }

    /** The texts the user can see, top to bottom in view-tree order. */
    fun visibleTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString().trim()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }
}
