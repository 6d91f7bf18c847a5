/*
 * Wraps the label_item layout, a LinearLayout root with a divider view, a network logo image and a
 * network name text, behind final typed fields. inflate creates the tree and hands it to bind,
 * which resolves the three children in order and throws naming the first missing one.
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
 * Binding for the label_item layout, as the view binding generator writes it.
 */
public final class LabelItemBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.view.View line;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView networkLogo;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView networkName;


    /**
     * Takes views that bind has already checked, so every field is non-null for the life of the
     * binding.
     */
    private LabelItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.view.View line, @NonNull androidx.appcompat.widget.AppCompatImageView networkLogo, @NonNull androidx.appcompat.widget.AppCompatTextView networkName) {
        this.rootView = rootView;
        this.line = line;
        this.networkLogo = networkLogo;
        this.networkName = networkName;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LabelItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for a detached inflation: the parent is null and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LabelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only so the root receives matching layout params. Adding to it is a
        // separate step, so attachToParent true with a null parent cannot succeed.
        View root = inflater.inflate(R.layout.label_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LabelItemBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets each failed lookup jump straight to the error path. If line is
        // found but networkLogo is not, id is still R.id.networkLogo at the break.
        missingId:
        {
            id = R.id.line;
            android.view.View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.networkLogo;
            androidx.appcompat.widget.AppCompatImageView networkLogo = ViewBindings.findChildViewById(rootView, id);
            if (networkLogo == null) {
                break missingId;
            }

            id = R.id.networkName;
            androidx.appcompat.widget.AppCompatTextView networkName = ViewBindings.findChildViewById(rootView, id);
            if (networkName == null) {
                break missingId;
            }
            // Reached only when all three lookups succeed; a root that is not a LinearLayout fails
            // this cast.
            return new LabelItemBinding((android.widget.LinearLayout) rootView, line, networkLogo, networkName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
