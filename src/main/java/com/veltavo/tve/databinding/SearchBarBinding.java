/*
 * Binds search_bar, a LinearLayout root with a close icon and an editable search field, into a
 * holder whose final fields give direct typed access to both. inflate creates the tree and
 * forwards its root to bind. bind looks up imgClose, then searchTextView, and throws a
 * NullPointerException naming the first id it cannot find.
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
 * Binding for the search_bar layout, as the view binding generator writes it.
 */
public final class SearchBarBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imgClose;

    /**
     * The field is typed as AppCompatEditText, so the view at this id must be of that class.
     * Otherwise the cast on assigning the generic lookup result fails.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText searchTextView;


    private SearchBarBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.appcompat.widget.AppCompatImageView imgClose, @NonNull androidx.appcompat.widget.AppCompatEditText searchTextView) {
        this.rootView = rootView;
        this.imgClose = imgClose;
        this.searchTextView = searchTextView;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Unattached inflation followed by addView keeps the returned root as the search bar
        // itself. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.search_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBarBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The order matters only for the message: if both views are absent, imgClose is the
            // one reported.
            id = R.id.imgClose;
            androidx.appcompat.widget.AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
            if (imgClose == null) {
                break missingId;
            }

            id = R.id.searchTextView;
            androidx.appcompat.widget.AppCompatEditText searchTextView = ViewBindings.findChildViewById(rootView, id);
            if (searchTextView == null) {
                break missingId;
            }
            return new SearchBarBinding((android.widget.LinearLayout) rootView, imgClose, searchTextView);
        }
        // getResourceName expands the id left by the failed lookup into its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
