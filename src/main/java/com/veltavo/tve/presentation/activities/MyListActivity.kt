/*
 * Opens the My List page as a modal activity. createPageFragment supplies a LunaPageLoaderFragment
 * as the page's fragment, and launch starts the activity with the page request.
 */
package com.veltavo.tve.presentation.activities

import android.content.Context
import com.veltavo.luna.mobile.presentation.LunaPageLoaderFragment
import com.veltavo.luna.presentation.pagerenderer.LunaPageLoaderBaseFragment
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.tve.presentation.BaseModalActivity

/**
 * The My List page, shown modally over the tabs.
 */
class MyListActivity : BaseModalActivity() {

    override fun createPageFragment(): LunaPageLoaderBaseFragment = LunaPageLoaderFragment()

    companion object {
        // The request goes into the intent that createIntent builds for this class, and the given
        // context starts it.
        fun launch(context: Context, pageLoadRequest: PageLoadRequest) {
            context.startActivity(createIntent(MyListActivity::class.java, context, pageLoadRequest))
        }
    }
}
