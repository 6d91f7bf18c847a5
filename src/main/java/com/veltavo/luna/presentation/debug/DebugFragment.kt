package com.veltavo.luna.presentation.debug

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.LayoutResources
import com.veltavo.luna.R
import com.veltavo.luna.ValidationMessages
import com.veltavo.luna.databinding.ScreenBinding
import com.veltavo.luna.presentation.LunaBaseFragment
import com.veltavo.luna.utils.SupplementalProperties
import com.google.android.material.textfield.TextInputLayout
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment for displaying the debug screen of the Luna application.
 *
 * This fragment is responsible for setting up the UI components and handling user interactions,
 * delegating logic to the [DebugViewModel].
 *
 * @see DebugViewModel for the business logic implementation.
 */
class DebugFragment : LunaBaseFragment() {
    /**
     * The binding object for the debug screen layout.
     */
    private lateinit var binding: ScreenBinding

    /**
     * The ViewModel instance for handling debug screen logic.
     *
     * Initialized lazily using Koin.
     */
    private val viewModel: DebugViewModel by viewModel()

    /**
     * The view lifecycle owner for which the setup in [onStart] has already run.
     */
    private var setupOwner: LifecycleOwner? = null

    /**
     * Creates and returns the view hierarchy associated with this fragment.
     *
     * @param inflater The LayoutInflater object that can be used to inflate any views in the fragment.
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state.
     * @return The root view of the binding.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ScreenBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * Called when the Fragment is visible to the user.
     *
     * This method handles the initialization of UI listeners and data setup.
     */
    override fun onStart() {
        // Setup lives in onStart but runs once per view, so a restart does not register observers
        // and click listeners again; all observers are tied to viewLifecycleOwner so they are
        // dropped when the view is destroyed.
        super.onStart()
        if (setupOwner === viewLifecycleOwner) return
        setupOwner = viewLifecycleOwner

        // Runs before the field bindings so realm visibility and the realm dropdown are set up
        // before any realm text arrives.
        setupObservers()
        setupServerUrlDropdown()

        // Each bindText/bindError pair pairs a text source with the error source for the same
        // field; the pairing follows the ViewModel names, not the field names.
        with(binding.bodySection) {
            bindText(viewModel.appConfigRealm, config)
            bindError(viewModel.configErrorLiveData, configLayout)

            bindText(viewModel.configRealm, realm)
            bindError(viewModel.realmErrorLiveData, realmLayout)

            bindText(viewModel.realmSiteLiveData, site)
            bindText(viewModel.realmNameLiveData, serverUrl)
            bindError(viewModel.urlErrorLiveData, serverLayout)

            bindText(viewModel.appConfigUrl, brandId)
            bindError(viewModel.brandIdErrorLiveData, brandIdLayout)

            bindText(viewModel.appConfigSite, appName)
            bindError(viewModel.appNameErrorLiveData, appNameLayout)

            // homeTerritoryHint has only a text binding and no error binding.
            bindText(viewModel.appConfigAppName, homeTerritoryHint)

            viewModel.progressVisibility.observe(viewLifecycleOwner) { visibility ->
                binding.progressBar.visibility = visibility
            }

            viewModel.pictureInPictureEnabledLiveData.observe(viewLifecycleOwner) { visibility ->
                hideKeyboard(visibility)
            }

            // One flag enables or disables both the submit and the navigate button together.
            viewModel.pictureInPictureLiveData.observe(viewLifecycleOwner) { enabled ->
                submitButton.isEnabled = enabled
                binding.footerSection.navigateButton.isEnabled = enabled
            }

            viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
                SupplementalProperties.showToast(
                    requireContext(),
                    getString(ValidationMessages.error_message, message),
                    Toast.LENGTH_LONG
                )
            }

            // Fields are read at click time, so whatever the user typed is sent, not the last
            // values pushed from the ViewModel.
            submitButton.setOnClickListener {
                with(binding.bodySection) {
                    // Arguments are positional; their order must match connect's parameter order,
                    // as all are Strings and a swap compiles silently.
                    viewModel.connect(
                        context,
                        readText(config),
                        readText(realm),
                        readText(site),
                        readText(serverUrl),
                        readText(brandId),
                        readText(appName),
                        readText(homeTerritoryHint)
                    )
                }
            }

            binding.footerSection.navigateButton.setOnClickListener {
                // The page path is trimmed before navigation, so surrounding whitespace never
                // reaches navigateToPage.
                viewModel.navigateToPage(readText(binding.footerSection.pagePath))
            }
        }

        setupPagesList()
        setupFirstSwitch()
        setupSecondSwitch()
    }

    /**
     * Reads the text from the provided [EditText] view and trims any leading or trailing whitespace.
     *
     * @param textView The [EditText] view from which to read the text.
     * @return The trimmed text content as a [String].
     */
    private fun readText(textView: EditText): String {
        // Trimming means a field holding only spaces is passed on as an empty string.
        return textView.text.toString().trim()
    }

    /**
     * Hides the software keyboard if it is currently visible.
     *
     * This method checks the visibility status and the input connection status of the
     * [InputMethodManager] before attempting to hide the keyboard.
     *
     * @param visibility A boolean flag where `true` retains the keyboard, and `false` hides it.
     */
    private fun hideKeyboard(visibility: Boolean) {
        // A true emission from pictureInPictureEnabledLiveData leaves the keyboard alone; only
        // false hides it.
        if (visibility) return

        // activity is null while the fragment is detached; the cast then throws, so this must only
        // be reached while attached.
        val inputManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputManager.isAcceptingText) {
            // This is reached only while the input method reports it is accepting text, and it
            // assumes some view still holds focus; with no focused view the non-null assertion
            // throws.
            inputManager.hideSoftInputFromWindow(
                activity?.currentFocus!!.windowToken,
                0
            )
        }
    }

    /**
     * Binds text content from a [LiveData] source to an [EditText].
     *
     * Updates the [EditText] text whenever the observed value is emitted.
     *
     * @param liveData The [LiveData] source holding the [String] content.
     * @param view The target [EditText] to update.
     */
    private fun bindText(liveData: MutableLiveData<String>, view: EditText) {
        // setText replaces the whole field content, including any unsubmitted edits, on each
        // emission.
        liveData.observe(viewLifecycleOwner) { value ->
            view.setText(value)
        }
    }

    /**
     * Binds an error message from a [LiveData] source to a [TextInputLayout].
     *
     * Displays an error message on the layout when the observed resource ID is emitted.
     *
     * @param liveData The [LiveData] source holding the string resource ID for the error.
     * @param layout The target [TextInputLayout] to display the error on.
     */
    private fun bindError(liveData: MutableLiveData<Int>, layout: TextInputLayout) {
        liveData.observe(viewLifecycleOwner) { messageId ->
            layout.error = getString(messageId)
        }
    }

    /**
     * Passes the realm list to the ViewModel and observes changes in ViewModel LiveData.
     *
     * Specifically monitors the `hasRealmsLiveData` to toggle the visibility of the realm selection
     * layout, populate realm names and sites, and initialize the realm dropdown when data is available.
     */
    private fun setupObservers() {
        // Realms are pushed before hasRealmsLiveData is observed, so the first emission already
        // reflects this resource array.
        viewModel.setRealms(resources.getStringArray(R.array.realms))
        viewModel.hasRealmsLiveData.observe(viewLifecycleOwner) { hasRealms ->
            if (hasRealms) {
                binding.bodySection.fifthLayout.visibility = View.VISIBLE
                // Names and sites are loaded only once realms exist; each true emission reloads
                // them and rebuilds the realm dropdown.
                viewModel.setRealmNames(resources.getStringArray(R.array.realms_names))
                viewModel.setRealmSites(resources.getStringArray(R.array.realms_sites))
                // Runs again on every true emission, replacing the adapter and listeners rather
                // than stacking them.
                setupConfigDropdown()
            } else {
                binding.bodySection.fifthLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Configures the dropdown menu for server URLs.
     *
     * Sets up an adapter with the URL options defined in resources and attaches
     * a focus listener to display the dropdown suggestions automatically when the field is selected.
     */
    private fun setupServerUrlDropdown() {
        val adapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.ingestor_dev_url,
            LayoutResources.dropdown_item
        )

        with(binding.bodySection) {
            serverUrl.setAdapter(adapter)
            // Showing suggestions on focus lets the list open without typing, since an
            // autocomplete field otherwise waits for input.
            serverUrl.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) serverUrl.showDropDown()
            }
        }
    }

    /**
     * Configures the dropdown menu for realms.
     *
     * Sets up an adapter populated with the realm resources and passes the selected realm
     * to the ViewModel. Also manages focus behavior to show
     * suggestions immediately when accessing the field.
     */
    private fun setupConfigDropdown() {
        val adapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.realms,
            LayoutResources.dropdown_item
        )
        with(binding.bodySection) {
            firstDropdown.setAdapter(adapter)
            firstDropdown.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) firstDropdown.showDropDown()
            }
            firstDropdown.setOnItemClickListener { _, _, position, _ ->
                val selectedRealm = firstDropdown.adapter.getItem(position).toString()
                viewModel.selectRealm(selectedRealm)
            }
        }
    }

    /**
     * Initializes the list of navigation pages.
     *
     * Configures the [RecyclerView] with a [LinearLayoutManager], sets up the
     * [PageListAdapter] with items from the ViewModel, and defines the click handler
     * to navigate to the selected page.
     */
    private fun setupPagesList() {
        val adapter = PageListAdapter(viewModel.loadRealmNames(context))

        with(binding.listSection) {
            // The whole list section is hidden when there are no pages, rather than showing an
            // empty list.
            root.visibility = (if (adapter.pages.isNotEmpty()) View.VISIBLE else View.GONE)

            recyclerView.layoutManager = LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )
            recyclerView.adapter = adapter

            // The listener is attached after the adapter is set on the RecyclerView; clicks only
            // reach navigateToPage once this runs.
            adapter.setListener(object : PageListAdapter.OnPageClickListener {
                override fun onPageClick(pageLink: String) {
                    viewModel.navigateToPage(pageLink)
                }
            })
        }
    }

    /**
     * Initializes the first configuration switch.
     *
     * Sets the initial state based on the [viewModel.isSdkReady] value and
     * attaches a listener that passes the checked state to the ViewModel.
     */
    private fun setupFirstSwitch() {
        with(binding.headerSection.switchView) {
            // Initial state is set before the listener is attached, so restoring it does not call
            // setLoggingEnabled.
            isChecked = viewModel.isSdkReady()
            setOnCheckedChangeListener { _, isChecked ->
                viewModel.setLoggingEnabled(isChecked)
            }
        }
    }

    /**
     * Initializes the second configuration switch and forwards its checked state to the ViewModel.
     */
    private fun setupSecondSwitch() {
        with(binding.errorSection.switchView) {
            // Same ordering as the first switch: the initial state is applied before the listener,
            // so togglePictureInPicture is not fired by setup.
            isChecked = viewModel.isPictureInPictureSupported()
            setOnCheckedChangeListener { _, isChecked ->
                viewModel.togglePictureInPicture(isChecked)
            }
        }
    }
}
