/*
 * Hosts a search screen that embeds a LunaPageLoaderFragment as a child and feeds its page list
 * and page state into SearchViewModel. After the view is created, initViews asks the view model
 * for the landing page. Each landingEvent then either adds the child fragment or, if one already
 * exists, subscribes again to its page state. Each page state update sets the progress bar,
 * results container, recycler padding and scroll listener, and the first Loaded state starts
 * forwarding page lists to the view model. Keyboard visibility comes from a global layout listener
 * and decides whether touches and drags hide the keyboard, while several boolean flags carry state
 * between text callbacks, navigation events and page loading.
 */
package com.veltavo.tve.presentation.fragments

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.idsgo.R
import com.veltavo.luna.mobile.presentation.LunaMainActivity
import com.veltavo.luna.mobile.presentation.LunaPageLoaderFragment
import com.veltavo.luna.presentation.models.ListState
import com.veltavo.luna.presentation.models.NavigationArguments
import com.veltavo.luna.presentation.navigation.TabNavigator
import com.veltavo.tve.KeyboardVisibilityHelper
import com.veltavo.tve.KeyboardVisibilityListener
import com.veltavo.tve.databinding.FragmentSearchBinding
import com.veltavo.tve.presentation.fragments.utils.KeyboardUtils
import com.veltavo.tve.presentation.utils.dpToPx
import com.veltavo.tve.presentation.utils.isNetworkConnected
import com.veltavo.tve.presentation.viewmodel.SearchViewModel
import com.veltavo.tve.ui.components.models.MobileSearchBarModel
import kotlin.math.abs
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SearchFragment : TrackedFragment() {

    /**
     * Whether the search keyboard is visible
     */
    private var searchFocused = false
    /**
     * Set by closeSearch so that the next onSearchTextChanged call takes the focus-only branch,
     * which also clears it.
     */
    private var searchClosed = false
    /**
     * Becomes true on the first page list the child loader delivers; while it is false, every
     * Loaded state calls observeSearchResults again. It is reset in onDestroyView so a recreated
     * view subscribes again.
     */
    private var resultsReceived = false
    /**
     * Set when handleSearchAction captures a non-empty search string. Until the next Loaded state
     * clears it, Loading shows the progress bar, Loaded shows the results container, and
     * onSearchTextChanged keeps the container GONE.
     */
    private var showResultsPending = false
    /**
     * Holds the listener returned by KeyboardVisibilityHelper so onDestroyView can remove that
     * same instance from the view.
     */
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Non-null only between onCreateView and onDestroyView; all access goes through
     * requireBinding.
     */
    private var binding: FragmentSearchBinding? = null

    /**
     * Assigned by createScrollListener inside initViews. That call must come before
     * observeSearchClear, because observePageState reads this property and a read before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var scrollListener: RecyclerView.OnScrollListener

    /**
     * Keeps scrollListener from being added to the recycler more than once; onDestroyView clears
     * it so a recreated view attaches the listener again.
     */
    private var scrollListenerAttached = false

    /**
     * Resolved through Koin on first access, which happens in initViews.
     */
    val viewModel: SearchViewModel by lazy {
        getViewModel<SearchViewModel>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before inflation so the inflated views are built with the overridden theme
        // attributes.
        applyThemeStyle() // search fragment has custom material theme

        binding = FragmentSearchBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView and before the binding is dropped, while the view is
        // still available to detach from.
        KeyboardVisibilityHelper.removeLayoutListener(view, keyboardListener)
        keyboardListener = null
        scrollListenerAttached = false
        resultsReceived = false
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // The coroutine is tied to the activity's lifecycle and starts only once the activity is
        // resumed, while the observer inside it is bound to viewLifecycleOwner.
        activity?.let { it.lifecycleScope }?.launchWhenResumed {
            observeNavigationAction()
        }
    }

    private fun initViews() {
        with(viewModel) {
            loadLandingPage()

            // Every loading emission sets the container's bottom margin to the toolbar height;
            // every page state emission in observePageState sets it back to 0.
            loading.observe(viewLifecycleOwner) {
                setBottomMargin(resources.getDimensionPixelSize(R.dimen.toolbar_height))
            }
        }

        requireBinding().searchBar.bind(
            MobileSearchBarModel(
                hint = getString(R.string.search_hint),
                onTextChange = { onSearchTextChanged(it.toString()) },
                closeButton = { closeSearch() }
            )
        )
        setupKeyListeners()
        createScrollListener()
        observeSearchClear()
        observeSearchState()
        // view is already set at this point because onViewCreated runs after onCreateView has
        // returned the root.
        attachKeyboardListener()
        setupAppBarListener()
        setupTouchListener()
    }

    private fun observeSearchResults() {
        getLunaPageLoader()?.let {
            // Every emission marks results as received and reaches the view model only when it
            // differs from viewModel.components, which avoids redundant updates.
            it.pageList?.observe(viewLifecycleOwner) {
                resultsReceived = true
                if (it != viewModel.components) {
                    viewModel.updateComponents(it)
                }
            }
        }
    }

    private fun observePageState() {
        getLunaPageLoader()?.let {
            // Removing this owner's observers first means repeated calls, from runOnCommit or
            // later landingEvents, leave a single page state observer from this fragment.
            it.pageState?.removeObservers(viewLifecycleOwner)
            it.pageState?.observe(viewLifecycleOwner) { pageState ->
                setBottomMargin(0)
                viewModel.handlePageLoadState(pageState)
                applyPageState(pageState)
                applyRecyclerPadding()

                // attach the scroll listener once after content is loaded
                if (!scrollListenerAttached && pageState is ListState.Loaded) {
                    view?.findViewById<RecyclerView>(R.id.pageRecycler)?.addOnScrollListener(scrollListener)
                    scrollListenerAttached = true
                }

                // when luna page loading ended, begin search data collection and data driven ui updates
                if (pageState is ListState.Loaded && !resultsReceived) {
                    observeSearchResults()
                }
            }
        }

        // Runs on every observePageState call, even when no child loader is found.
        observeFilterState()
    }

    private fun observeFilterState() {
        // Uses the same remove-then-observe pattern, so each call replaces the previous page
        // request observer.
        viewModel.pageRequest.removeObservers(viewLifecycleOwner)
        viewModel.pageRequest.observe(viewLifecycleOwner) { pageRequest ->
            applyRecyclerPadding()
            // Page requests reach the child loader only while the view model reports search focus,
            // which handleSearchAction sets from the navigator's current tab.
            if (viewModel.searchFocused) {
                getLunaPageLoader()?.setPageLoadRequest(pageRequest, true)
            }
        }
    }

    private fun observeSearchState() {
        viewModel.searchQuery.observe(viewLifecycleOwner) {
            // An empty query hides the error text. A non-empty query only sets and logs the text
            // and leaves visibility to the loading2 observer below.
            if (it.isEmpty()) {
                with(requireBinding().searchErrorText) {
                    isFocusable = false
                    visibility = View.GONE
                }
            } else {
                with(requireBinding().searchErrorText) {
                    isFocusable = true
                    text = getString(R.string.error_description_search, it)
                    viewModel.logError(text.toString())
                }
            }
        }
        // loading2 true hides the error text and false shows it, whatever the query is.
        viewModel.loading2.observe(viewLifecycleOwner) {
            with(requireBinding().searchErrorText) {
                isFocusable = !it
                visibility = if (it) View.GONE else View.VISIBLE
            }
        }
        // Each emission expands the app bar, scrolls the recycler back to position 0 and calls
        // setupRecyclerTouch again.
        viewModel.resultsVisible.observe(viewLifecycleOwner) {
            expandAppBar()
            view?.findViewById<RecyclerView>(R.id.pageRecycler)?.layoutManager?.scrollToPosition(0)
            setupRecyclerTouch()
        }
    }

    private fun applyPageState(pageState: ListState) {
        when (pageState) {
            is ListState.Loading -> {
                if (showResultsPending || !viewModel.hasSearchText) {
                    requireBinding().progressBarSearch.visibility = View.VISIBLE
                }
            }

            is ListState.Loaded -> {
                // For example, Loaded with 0 non-empty items and no pending flag leaves the
                // container's visibility as it was and only hides the progress bar.
                if (showResultsPending || pageState.totalNonEmptyItems > 0) {
                    requireBinding().searchResultsContainer.visibility = View.VISIBLE
                    showResultsPending = false
                }
                requireBinding().progressBarSearch.visibility = View.GONE
            }

            is ListState.Error -> {
                showErrorMessage()
            }

            ListState.Idle -> {
                // nothing to show
            }
        }
    }

    private fun showErrorMessage() {
        val errorMessage = getString(R.string.error_default_message)
        // The titles are literal strings and the messages come from resources; the chosen pair is
        // only passed to the view model for logging.
        val errorTitle = "Device Connection Error"
        val ctx = context
        // A null context falls through to the generic device error pair.
        if (ctx != null && !isNetworkConnected(ctx)) {
            val connectionErrorMessage = getString(R.string.error_technical_issue)
            val connectionErrorTitle: String = "Internet connection error"

            // log the error
            viewModel.logNamedError(connectionErrorTitle, connectionErrorMessage)
        } else {
            // log the error
            viewModel.logNamedError(errorTitle, errorMessage)
        }
    }

    private fun setupAppBarListener() {
        requireBinding().apply {
            // For example, with a scroll range of 200 and an offset of -50 the alpha is 1 - 0.25 =
            // 0.75, and at an offset of -200 the toolbar is fully transparent.
            barLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
                // Calculate the alpha value based on the scroll offset
                appBarLayout.totalScrollRange.let { scrollRange ->
                    val alpha = 1.0f - abs(verticalOffset.toFloat() / scrollRange)

                    // Apply the alpha to the toolbar
                    searchToolbar.root.alpha = alpha
                }
            }
        }
    }

    private fun expandAppBar() {
        requireBinding().barLayout.setExpanded(true, true)
    }

    private fun setupTouchListener() {
        requireBinding().coordinatorLayout.setOnTouchListener { _, _ ->
            if (searchFocused) {
                // close the keyboard in case it's open
                KeyboardUtils.hideKeyboard(requireView(), requireActivity())
            }
            false // false continues processing touch event
        }
    }

    private fun observeNavigationAction() {
        getNavigationHost()?.currentPage?.observe(viewLifecycleOwner) {
            handleSearchAction(it)
        }
    }

    private fun handleSearchAction(pageInfo: TabNavigator.PageInfo) {
        with(requireBinding().searchBar) {
            // Focus is true only when the current page's tab index equals 3, and false for any
            // other tab.
            viewModel.setSearchFocused(pageInfo.tabIndex == 3)

            // The bar's text is read and then cleared. A non-blank value sets showResultsPending
            // for the next Loading and Loaded states.
            val searchText = searchString.toString().trim()

            // clear the search term once it has been captured
            searchString = ""

            if (searchText.isNotEmpty()) {
                showResultsPending = true
            }
        }
    }

    private fun observeSearchClear() {
        viewModel.landingEvent.observe(viewLifecycleOwner) {
            // The first emission adds the child loader. Later emissions find it by tag and only
            // subscribe again to its page state.
            if (childFragmentManager.findFragmentByTag(LUNA_FRAGMENT_TAG) == null) {
                addLunaFragment()
            } else {
                observePageState()
            }
        }
    }

    private fun addLunaFragment() {
        val load = LunaPageLoaderFragment().apply {
            arguments = NavigationArguments(
                pageLoadRequest = this@SearchFragment.viewModel.pageLandingRequest,
                mainNavigation = true
            ).toBundle()
        }

        // Replacing under LUNA_FRAGMENT_TAG is what lets getLunaPageLoader find the child.
        // runOnCommit delays observePageState until the child is added, because before that the
        // lookup returns null and nothing would be observed.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, load, LUNA_FRAGMENT_TAG)
            .runOnCommit {
                observePageState()
            }
            .commit()
    }

    private fun attachKeyboardListener() {
        view?.let {
            keyboardListener = KeyboardVisibilityHelper.addLayoutListener(it, object : KeyboardVisibilityListener {
                override fun onKeyboardVisibilityChanged(isVisible: Boolean) {
                    // This field is separate from viewModel.searchFocused, which follows the
                    // navigation tab instead.
                    searchFocused = isVisible

                    with(requireBinding()) {
                        // The view model derives container visibility from keyboard visibility and
                        // the current bar text.
                        searchResultsContainer.visibility =
                            viewModel.getClearButtonVisibility(searchFocused, searchBar.searchString.toString())
                    }
                }
            })
        }
    }

    private fun setupKeyListeners() {
        // DPAD down moves focus to the close button when it is visible, and to searchContent
        // otherwise, and consumes the event; other keys and key-up events return false so default
        // handling continues.
        requireBinding().searchBar.searchTextView.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        if (requireBinding().searchBar.searchCloseButton.visibility == View.VISIBLE) {
                            requireBinding().searchBar.searchCloseButton.requestFocus()
                        } else {
                            requireBinding().searchContent.requestFocus()
                        }

                        return@setOnKeyListener true
                    }
                }
            }
            false
        }

        requireBinding().searchBar.searchCloseButton.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        requireBinding().searchContent.requestFocus()

                        return@setOnKeyListener true
                    }
                }
            }
            false
        }
    }

    private fun applyRecyclerPadding() {
        view?.findViewById<RecyclerView>(R.id.pageRecycler)?.apply {
            // add top + bottom paddings:
            setPadding(0, 16f.dpToPx(context).toInt(), 0, 40f.dpToPx(context).toInt())
            clipToPadding = false
        }
    }

    /**
     * Hides the keyboard when the page recycler is touched while search is focused.
     */
    fun setupRecyclerTouch() {
        view?.let {
            it.findViewById<RecyclerView>(R.id.pageRecycler)?.setOnTouchListener { _, _ ->
                if (searchFocused) {
                    // close the keyboard in case it's open
                    KeyboardUtils.hideKeyboard(requireView(), requireActivity())
                }
                false // false continues processing touch event
            }
        }

        // Intercepts touches inside the recycler while search is focused
        view?.let {
            it.findViewById<RecyclerView>(R.id.pageRecycler)?.apply {
                // While the keyboard is visible, intercepting sends every gesture to onTouchEvent,
                // which hides the keyboard, so items do not get those touches; once it is hidden,
                // touches pass through normally.
                addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                    // Left empty so child requests to disallow interception are ignored and the
                    // intercept rule above keeps applying.
                    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                        // do nothing
                    }

                    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                        return searchFocused
                    }

                    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                        if (searchFocused) {
                            // close the keyboard in case it's open
                            KeyboardUtils.hideKeyboard(requireView(), requireActivity())
                        }
                    }
                })
            }
        }
    }

    /**
     * Create scroll listener that hides the keyboard when the user starts dragging the list.
     */
    private fun createScrollListener() {
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == 1) {
                    KeyboardUtils.hideKeyboard(requireView(), requireActivity())
                }
            }
        }
    }

    private fun applyThemeStyle() {
        // With force set to true, the style's attributes override those already in the activity
        // theme, so the change affects the whole activity and not only this fragment.
        activity?.theme?.applyStyle(R.style.AppThemeSearchPage, true)
    }

    private fun onSearchTextChanged(text: String) {
        // After a close, the container follows focus alone. Otherwise a pending result hides it.
        // For example, showResultsPending true gives GONE whatever the text is.
        if (searchClosed) {
            requireBinding().searchResultsContainer.visibility =
                viewModel.toVisibility(searchFocused)
            searchClosed = false
        } else {
            requireBinding().searchResultsContainer.visibility =
                if (!showResultsPending && viewModel.hasSearchText) {
                    viewModel.getClearButtonVisibility(searchFocused, text)
                } else {
                    View.GONE
                }
        }

        // The query reaches the view model on every change, after the visibility update.
        viewModel.onQueryChanged(text)
    }

    private fun closeSearch() {
        // searchFocused is set to false here, so unless the keyboard listener sets it again, the
        // next text change takes the toVisibility(false) path.
        searchClosed = true
        searchFocused = false
        KeyboardUtils.hideKeyboard(requireView(), requireActivity())
        viewModel.trackSearchClose(getString(R.string.close))
    }

    private fun setBottomMargin(bottomMargin: Int) {
        // The cast requires the container's parent to be a LinearLayout. Assigning layoutParams
        // back makes the view lay itself out again with the new margin.
        val params = requireBinding().searchResultsContainer.layoutParams as LinearLayout.LayoutParams
        params.bottomMargin = bottomMargin
        requireBinding().searchResultsContainer.layoutParams = params
    }

    /**
     * Throws a NullPointerException if called before onCreateView or after onDestroyView has cleared
     * the binding.
     */
    private fun requireBinding(): FragmentSearchBinding = binding!!

    private fun getLunaPageLoader(): LunaPageLoaderFragment? {
        // Returns null when no fragment has the tag or the fragment has a different type, which
        // makes callers skip their observer setup.
        return childFragmentManager.findFragmentByTag(LUNA_FRAGMENT_TAG) as? LunaPageLoaderFragment
    }

    private fun getNavigationHost(): TabNavigator? {
        // Null when the fragment is detached or its activity is not a LunaMainActivity, in which
        // case no navigation observer is registered.
        return (activity as? LunaMainActivity)?.navigator
    }

    companion object {
        /**
         * The same tag is used both to add the child fragment and to look it up.
         */
        private const val LUNA_FRAGMENT_TAG = "luna_fragment_tag"
    }
}
