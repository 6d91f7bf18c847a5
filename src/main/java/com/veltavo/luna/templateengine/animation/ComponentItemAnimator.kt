package com.veltavo.luna.templateengine.animation

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * The page list's item animator.
 */
class ComponentItemAnimator(private val recyclerView: RecyclerView) : DefaultItemAnimator()
