/*
 * Holds only the FrameLayout root of search_toolbar. bind looks up no children, so it only checks
 * for null and casts the root.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.idsgo.R;

/**
 * Binding for the search_toolbar layout, as the view binding generator writes it.
 */
public final class SearchToolbarBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;

    private SearchToolbarBinding(@NonNull android.widget.FrameLayout rootView) {
        this.rootView = rootView;

    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added by hand so bind gets the toolbar root, not the
        // parent. Attaching needs a non-null parent.
        View root = inflater.inflate(R.layout.search_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchToolbarBinding bind(@NonNull View rootView) {
        // With no child lookups there is no missingId block. A null root is reported explicitly,
        // and a root that is not a FrameLayout fails at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new SearchToolbarBinding((android.widget.FrameLayout) rootView);
    }
}
