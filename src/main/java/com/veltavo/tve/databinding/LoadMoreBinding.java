/*
 * Binds the load_more layout, a LinearLayout root with two buttons, btLoadMore and loadMoreButton.
 * inflate creates the tree and bind demands both buttons before returning the holder; a missing
 * one ends in a NullPointerException that names it.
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
 * Binding for the load_more layout, as the view binding generator writes it.
 */
public final class LoadMoreBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton btLoadMore;

    @NonNull
    public final androidx.appcompat.widget.AppCompatButton loadMoreButton;


    /**
     * Both buttons are required, so neither field is ever null once constructed.
     */
    private LoadMoreBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.appcompat.widget.AppCompatButton btLoadMore, @NonNull androidx.appcompat.widget.AppCompatButton loadMoreButton) {
        this.rootView = rootView;
        this.btLoadMore = btLoadMore;
        this.loadMoreButton = loadMoreButton;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent serves only for layout params at this step; attaching depends on the flag below
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.load_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadMoreBinding bind(@NonNull View rootView) {
        int id;
        // btLoadMore is checked first. If both buttons were missing, only R.id.btLoadMore would
        // appear in the message.
        missingId:
        {
            id = R.id.btLoadMore;
            androidx.appcompat.widget.AppCompatButton btLoadMore = ViewBindings.findChildViewById(rootView, id);
            if (btLoadMore == null) {
                break missingId;
            }

            id = R.id.loadMoreButton;
            androidx.appcompat.widget.AppCompatButton loadMoreButton = ViewBindings.findChildViewById(rootView, id);
            if (loadMoreButton == null) {
                break missingId;
            }
            // Runs only after both lookups succeed, casting the root to LinearLayout.
            return new LoadMoreBinding((android.widget.LinearLayout) rootView, btLoadMore, loadMoreButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message joins the fixed prefix with the package:type/entry name from
        // getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
