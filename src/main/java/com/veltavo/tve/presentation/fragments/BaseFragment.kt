/*
 * Holds a view binding only between onCreateView and onDestroyView for subclasses. The binding is
 * inflated by the constructor-supplied function without attaching it to the container, so the
 * fragment manager adds the returned root itself.
 */
package com.veltavo.tve.presentation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

open class BaseFragment<VIEW_BINDING : ViewBinding>(
    private val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VIEW_BINDING
) : TrackedFragment() {
    private var binding: VIEW_BINDING? = null

    /**
     * Throws NullPointerException if called before onCreateView or after onDestroyView, so it is
     * usable only while the view exists.
     */
    fun requireBinding(): VIEW_BINDING = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = bindingInflater.invoke(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared because the fragment can outlive its view and must not keep the destroyed views
        // referenced.
        binding = null
    }
}
