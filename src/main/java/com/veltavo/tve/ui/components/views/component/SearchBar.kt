/*
 * Wraps a search text field and a clear button, passing edits and clears to callbacks on a
 * MobileSearchBarModel. bind attaches a watcher that reports each change and shows the clear
 * button only while text is present. It also sets a click handler that reports the clear and then
 * empties the field. binding is set by getBindingView and must exist before other members are
 * used.
 */
package com.veltavo.tve.ui.components.views.component

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.veltavo.tve.databinding.SearchBarBinding
import com.veltavo.tve.ui.components.models.MobileSearchBarModel
import com.veltavo.tve.ui.components.views.BaseComponentView

class SearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseComponentView<MobileSearchBarModel>(context, attrs, defStyleAttr) {

    private lateinit var binding: SearchBarBinding

    /**
     * Read from binding once during construction, so binding must already be assigned by then.
     */
    val searchTextView = binding.searchTextView
    val searchCloseButton: AppCompatImageView = binding.imgClose

    var searchString: String
        get() = binding.searchTextView.text.toString()
        set(searchText) {
            binding.searchTextView.setText(searchText)
        }

    override fun bind(model: MobileSearchBarModel) {
        // addTextChangedListener adds a listener rather than replacing one, so a second bind
        // leaves the earlier watcher attached as well.
        setupTextWatcher(model)
        setupCloseButton(model)
    }

    override fun getBindingView(): View {
        binding = SearchBarBinding.inflate(
            LayoutInflater.from(context), this, false
        )
        return binding.root
    }

    private fun setupCloseButton(model: MobileSearchBarModel) {
        binding.imgClose.setOnClickListener {
            // The clear callback runs while the old text is still present. The setText("") that
            // follows triggers afterTextChanged, which reports an empty string and hides the
            // button.
            notifyCleared(model)
            binding.searchTextView.setText("")
        }
    }

    private fun setupTextWatcher(model: MobileSearchBarModel) {
        binding.searchTextView.apply {
            clearFocus()
            hint = model.hint
            addTextChangedListener(SearchTextWatcher(model, this@SearchBar))
        }
    }

    private class SearchTextWatcher(
        private val model: MobileSearchBarModel,
        private val root: SearchBar
    ) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            model.onTextChange?.invoke(s ?: "")
            root.binding.imgClose.visibility = View.VISIBLE
            if (s.toString().isEmpty()) {
                root.binding.imgClose.visibility = View.GONE
            }
        }
    }

    private fun notifyCleared(model: MobileSearchBarModel) {
        model.closeButton?.invoke(true)
    }
}
