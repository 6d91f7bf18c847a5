package com.veltavo.tve

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.veltavo.luna.presentation.JavascriptBridge
import com.veltavo.luna.presentation.LunaWebAuthActivity
import com.veltavo.tve.presentation.activities.AuthLauncherActivity
import com.veltavo.tve.presentation.fragments.AccountFragment
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** What the account, sign-in, about and web view tests share (one app start a test class, see ListJobs). */
object AccountJobs {

    /** Starts the app, goes on to the main tabs and opens the Account tab of the bottom bar. */
    fun openAccount(): Activity {
        val main = ListJobs.openMainTabs()
        openTab(main, "Account")
        assertTrue(AppStart.waitFor { AppStart.shownFragment(main) is AccountFragment })
        return main
    }

    /** Opens the bottom bar's tab titled [title] on the main tabs' screen. */
    fun openTab(main: Activity, title: String) {
        val bar = main.findViewById<BottomNavigationView>(com.veltavo.luna.mobile.R.id.luna_nav_bar)
        bar.menu.performIdentifierAction((0 until bar.menu.size()).map { bar.menu.getItem(it) }.first { it.title == title }.itemId, 0)
    }

    /** Taps the shown row (link button) whose text is [text]: the nearest clickable view around that text. */
    fun tapRow(activity: Activity, text: String): Boolean {
        fun find(view: View): View? {
            if (!view.isShown) return null
            if (view is TextView && view.text.toString() == text) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        var view = find(activity.window.decorView)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        return view?.performClick() ?: false
    }

    /** The first view of type [T] in the activity's window. */
    inline fun <reified T : View> find(activity: Activity): T = T::class.java.cast(find(activity.window.decorView, T::class.java))

    fun find(view: View, type: Class<out View>): View? = view.takeIf { type.isInstance(it) }
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), type) } }

    /**
     * Signs the viewer in where the auth launcher that [launch] starts leads: the web sign-in opens the
     * provider page, where the viewer picks River Cable and signs in; the page hands the token to the
     * app's bridge, and the web sign-in's result goes back to the launcher. Returns the page opened.
     */
    fun signIn(launch: Intent, base: String): String {
        // Every device has an Android id (the sign-in payload carries it); Robolectric's has none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val launcher = Robolectric.buildActivity(AuthLauncherActivity::class.java, launch).setup()
        assertTrue(AppStart.waitFor { shadowOf(launcher.get()).peekNextStartedActivityForResult() != null })
        val request = shadowOf(launcher.get()).nextStartedActivityForResult
        val auth = Robolectric.buildActivity(LunaWebAuthActivity::class.java, request.intent).setup()
        val webView = find<WebView>(auth.get())
        val signedIn = fetch("$base/gauth/signin?provider=prov-river", "username=viewer&password=secret")
        val token = Regex("completedWithSuccess\\(\"([^\"]+)\"\\)").find(signedIn)!!.groupValues[1]
        (shadowOf(webView).getJavascriptInterface("Android") as JavascriptBridge).completedWithSuccess(token)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(auth.get().isFinishing)
        shadowOf(launcher.get()).receiveResult(request.intent, shadowOf(auth.get()).resultCode, shadowOf(auth.get()).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(webView).lastLoadedUrl
    }

    /** Fetches [url] (a POST when [form] is given) from the stand-in server; returns the body. */
    fun fetch(url: String, form: String? = null): String = (URL(url).openConnection() as HttpURLConnection).run {
        if (form != null) {
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write(form.toByteArray()) }
        }
        inputStream.bufferedReader().readText()
    }
}
