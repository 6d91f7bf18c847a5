/*
 * Base for activities that show one page fragment inside a modal screen. The page request travels
 * as an intent extra that createIntent writes and the pageLoadRequest getter reads back.
 * loadPageFromIntent hands that request to a lazily built ModalFragmentHolder together with the
 * subclass's createPageFragment. onCreate binds the LunaView found in the layout as presenter and
 * toolbar, and back presses go to that presenter first.
 */
package com.veltavo.tve.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.LayoutRes
import com.veltavo.common.activity.root
import com.veltavo.idsgo.R
import com.veltavo.luna.features.navigation.back.BackNavigationHandler
import com.veltavo.luna.presentation.LunaView
import com.veltavo.luna.presentation.pagerenderer.LunaPageLoaderBaseFragment
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.utils.LunaViewUtils

abstract class BaseModalActivity : BasePresenterActivity<LunaView>(), BackNavigationHandler {

    companion object {
        /**
         * The extra key must match the one pageLoadRequest and startActivity read, or the page is
         * never loaded.
         */
        fun <T : BaseModalActivity> createIntent(
            ofClass: Class<T>,
            context: Context,
            pageLoadRequest: PageLoadRequest
        ): Intent {
            return Intent(context, ofClass).apply {
                putExtra(
                    "LunaModalActivity.PAGE_LOAD_REQUEST",
                    pageLoadRequest
                )
            }
        }
    }

    /**
     * Built on first access to fragmentHolder, so isBackEnabled is read only once at that point;
     * an override must already give its final answer by the time a page is first shown.
     */
    private val fragmentHolderLazy = lazy {
        ModalFragmentHolder(
            supportFragmentManager,
            R.id.lunaModalFragmentHolder,
            isBackEnabled()
        )
    }
    private val backEnabled = true

    /**
     * Read from the current intent on every access, so after onNewIntent calls setIntent it
     * returns the new request.
     */
    private val pageLoadRequest: PageLoadRequest?
        get() = intent.getParcelableExtra("LunaModalActivity.PAGE_LOAD_REQUEST")

    /**
     * Does nothing when the intent carries no request.
     */
    private fun loadPageFromIntent() {
        val request = pageLoadRequest
        if (request != null) {
            fragmentHolder.showPage(request) {
                createPageFragment()
            }
        }
    }

    @LayoutRes
    open fun getLayoutId(): Int {
        return R.layout.activity_luna_modal_page
    }

    abstract fun createPageFragment(): LunaPageLoaderBaseFragment

    /**
     * The value also decides whether shown pages are added to the fragment back stack.
     */
    open fun isBackEnabled(): Boolean = backEnabled

    open val fragmentHolder: ModalFragmentHolder
        get() = fragmentHolderLazy.value

    /**
     * Always reports Unhandled; the actual back handling happens in onBackPressed.
     */
    override val state: BackNavigationHandler.BackState get() = BackNavigationHandler.BackState.Unhandled

    override fun onBackPressed() {
        // A null presenter yields null, which is treated as unhandled so back still closes the
        // activity.
        val handled = presenter?.handleBackPress()
        if (handled != true) super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(getLayoutId())

        val rootChildView = root
        LunaViewUtils.findView(rootChildView, LunaView::class.java)?.let {
            presenter = it

            // Only a subclass of LunaView becomes the support action bar; a plain LunaView still
            // gets the navigation listener below.
            if (it::class.java != LunaView::class.java)
                setSupportActionBar(it)

            // The toolbar is set up while the activity is shown; its navigation button finishes it.
            setupToolbar()
            it.setNavigationOnClickListener {
                getActivity().finish()
            }
        }

        // Skipped when state is restored, because the fragment manager brings back the previously
        // shown page fragment by itself.
        if (savedInstanceState == null)
            loadPageFromIntent()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        setIntent(intent)
        loadPageFromIntent()
    }

    /**
     * After launching, this activity finishes itself when its own request is modal but the new
     * intent's request is not, or is missing. For example, a current request with modal true and a
     * new intent with no extra gives newRequest false, so finish runs.
     */
    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)

        val newRequest =
            intent?.getParcelableExtra<PageLoadRequest?>("LunaModalActivity.PAGE_LOAD_REQUEST")
                ?.modal ?: false

        pageLoadRequest?.let {
            if (it.modal && !newRequest) {
                finish()
            }
        }
    }

    /**
     * Open so that setupToolbar and the navigation listener can target another activity.
     */
    open fun getActivity(): Activity = this

    /**
     * Acts only when getActivity is a BaseModalActivity that has a support action bar; the title
     * is always the my_list string.
     */
    private fun setupToolbar() {
        (getActivity() as? BaseModalActivity)?.supportActionBar?.let {
            // showing the back button in action bar
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.setHomeButtonEnabled(true)

            it.setTitle(R.string.my_list)
        }
    }
}
