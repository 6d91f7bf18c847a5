package com.veltavo.tve

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.veltavo.tve.presentation.fragments.AccountFragment
import org.junit.Assert.assertTrue
import java.net.HttpURLConnection
import java.net.URL

/** What the account, sign-in, about and web view tests share (one app start a test class, see ListJobs). */
object AccountJobs {

    /** Starts the app, goes on to the main tabs and opens the Account tab of the bottom bar. */
    fun openAccount(): Activity {
        val main = ListJobs.openMainTabs()
        val bar = main.findViewById<BottomNavigationView>(com.veltavo.luna.mobile.R.id.luna_nav_bar)
        val account = (0 until bar.menu.size()).map { bar.menu.getItem(it) }.first { it.title == "Account" }
        bar.menu.performIdentifierAction(account.itemId, 0)
        assertTrue(AppStart.waitFor { AppStart.shownFragment(main) is AccountFragment })
        return main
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
