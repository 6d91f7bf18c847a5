/*
 * Binds the network_circle layout, a LinearLayout root with an image holder and a label text.
 * inflate creates the tree, optionally attaches it, and calls bind, which finds both children or
 * throws naming the first one missing.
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
 * Binding for the network_circle layout, as the view binding generator writes it.
 */
public final class NetworkCircleBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imageHolder;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView labelText;


    /**
     * Stores the two verified children and the root in final fields, so they stay fixed for this
     * binding.
     */
    private NetworkCircleBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.appcompat.widget.AppCompatImageView imageHolder, @NonNull androidx.appcompat.widget.AppCompatTextView labelText) {
        this.rootView = rootView;
        this.imageHolder = imageHolder;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NetworkCircleBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to the full form with a null parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NetworkCircleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent contributes layout params only; attaching is a separate addView that requires
        // parent to be non-null.
        View root = inflater.inflate(R.layout.network_circle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NetworkCircleBinding bind(@NonNull View rootView) {
        int id;
        // imageHolder is looked up before labelText. If both are missing, the error names
        // R.id.imageHolder.
        missingId:
        {
            id = R.id.imageHolder;
            // Matches among the root's descendants only, so an id placed on the root view itself
            // would not satisfy this lookup.
            androidx.appcompat.widget.AppCompatImageView imageHolder = ViewBindings.findChildViewById(rootView, id);
            if (imageHolder == null) {
                break missingId;
            }

            id = R.id.labelText;
            androidx.appcompat.widget.AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }
            // Reached only after both lookups succeed; the root is cast to LinearLayout.
            return new NetworkCircleBinding((android.widget.LinearLayout) rootView, imageHolder, labelText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
