/*
 * Binds the highlight_recycler layout, a FrameLayout root holding one RecyclerView. inflate
 * inflates the layout without attaching, adds it to the parent on request, and calls bind. bind
 * returns the binding if labelsRecycler is found below the root and otherwise throws a
 * NullPointerException naming that id.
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
 * Binding for the highlight_recycler layout, as the view binding generator writes it.
 */
public final class HighlightRecyclerBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView labelsRecycler;


    private HighlightRecyclerBinding(@NonNull android.widget.FrameLayout rootView, @NonNull androidx.recyclerview.widget.RecyclerView labelsRecycler) {
        this.rootView = rootView;
        this.labelsRecycler = labelsRecycler;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HighlightRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HighlightRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout root rather than the parent, so
        // bind gets the FrameLayout it casts.
        View root = inflater.inflate(R.layout.highlight_recycler, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HighlightRecyclerBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.labelsRecycler;
            // findChildViewById searches the root's descendants, so labelsRecycler may be nested
            // at any depth but cannot be the root itself.
            androidx.recyclerview.widget.RecyclerView labelsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (labelsRecycler == null) {
                break missingId;
            }
            // The cast requires the bound root to be a FrameLayout.
            return new HighlightRecyclerBinding((android.widget.FrameLayout) rootView, labelsRecycler);
        }
        // With a single lookup, id can only be R.id.labelsRecycler when this point is reached.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
