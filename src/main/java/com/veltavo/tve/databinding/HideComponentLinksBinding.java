/*
 * Wraps a layout that has no bound children, so the binding holds only its ConstraintLayout root.
 * inflate creates the tree and bind checks the root and casts it.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veltavo.idsgo.R;

public final class HideComponentLinksBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public HideComponentLinksBinding(ConstraintLayout constraintLayout) {
        this.rootView = constraintLayout;
    }

    public static HideComponentLinksBinding bind(View view) {
        // Only the root is checked. A null view throws NullPointerException with the message
        // "rootView", and a view of another class throws ClassCastException.
        if (view != null) {
            return new HideComponentLinksBinding((ConstraintLayout) view);
        }
        throw new NullPointerException("rootView");
    }

    public static HideComponentLinksBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The inflated view is added to viewGroup only when z is true. When z is false, viewGroup
        // may be null.
        View inflate = layoutInflater.inflate(R.layout.hide_component_links, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
