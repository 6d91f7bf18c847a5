/*
 * Binds show_filter, a FrameLayout root wrapping a Material TabLayout, so callers get the tab
 * strip without calling findViewById. inflate creates the tree and hands the root to bind. bind
 * throws a NullPointerException with the resource name when R.id.tabLayout cannot be found.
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
 * Binding for the show_filter layout, as the view binding generator writes it.
 */
public final class ShowFilterBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    /**
     * The view at this id must be a Material TabLayout, because the lookup result is cast to this
     * type on assignment.
     */
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;


    private ShowFilterBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.google.android.material.tabs.TabLayout tabLayout) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShowFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShowFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false plus addView returns the FrameLayout root to bind. parent may be null only
        // when attachToParent is false.
        View root = inflater.inflate(R.layout.show_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShowFilterBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.tabLayout;
            com.google.android.material.tabs.TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            // Requires a FrameLayout root; any other root type throws at the cast.
            return new ShowFilterBinding((android.widget.FrameLayout) rootView, tabLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
