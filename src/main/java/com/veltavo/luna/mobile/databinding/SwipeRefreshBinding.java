/*
 * Binds a FrameLayout-rooted layout holding a nested FrameLayout, a ConstraintLayout, an included
 * progress bar and a SwipeRefreshLayout. bind looks them up in that order and throws at the first
 * one absent. inflate inflates LayoutIds.swipeLayout and passes the new root to bind, so both
 * paths return the same shape of object.
 */
package com.veltavo.luna.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.luna.databinding.ProgressBarBinding;
import com.veltavo.luna.mobile.LayoutIds;
import com.veltavo.luna.mobile.MobileIds;

public final class SwipeRefreshBinding implements ViewBinding {
    public final ConstraintLayout constraintLayout;

    public final FrameLayout first;

    public final ProgressBarBinding included;

    public final FrameLayout root;

    public final SwipeRefreshLayout swipeRefresh;

    public SwipeRefreshBinding(FrameLayout root, FrameLayout first, ConstraintLayout constraintLayout,
            ProgressBarBinding included, SwipeRefreshLayout swipeRefresh) {
        this.root = root;
        this.first = first;
        this.constraintLayout = constraintLayout;
        this.included = included;
        this.swipeRefresh = swipeRefresh;
    }

    public static SwipeRefreshBinding bind(View rootView) {
        // id always holds the lookup in progress, so the single throw below names the failed view.
        // For example, a missing ConstraintLayout leaves id at MobileIds.constraintLayout.
        int id;
        id = MobileIds.first;
        final FrameLayout first = ((FrameLayout) (ViewBindings.findChildViewById(rootView, id)));
        if (first != null) {
            id = MobileIds.constraintLayout;
            final ConstraintLayout constraintLayout = ((ConstraintLayout) (ViewBindings.findChildViewById(rootView, id)));
            if (constraintLayout != null) {
                id = MobileIds.included;
                final View included = ViewBindings.findChildViewById(rootView, id);
                if (included != null) {
                    // The nested binding is built before swipeRefresh is checked, so a missing
                    // swipeRefresh throws only after ProgressBarBinding.bind has already run.
                    final ProgressBarBinding binding0 = ProgressBarBinding.bind(included);
                    id = MobileIds.swipeRefresh;
                    final SwipeRefreshLayout swipeRefresh = ((SwipeRefreshLayout) (ViewBindings.findChildViewById(rootView, id)));
                    if (swipeRefresh != null) {
                        // rootView must itself be a FrameLayout; any other root throws
                        // ClassCastException here, after all the lookups have succeeded.
                        return new SwipeRefreshBinding(((FrameLayout) (rootView)), first, constraintLayout,
                                binding0, swipeRefresh);
                    }
                }
            }
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static SwipeRefreshBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with false and attaching by hand keeps root as the new view rather than
        // parent; parent must be non-null when attachToParent is true.
        final View root = inflater.inflate(LayoutIds.swipeLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
