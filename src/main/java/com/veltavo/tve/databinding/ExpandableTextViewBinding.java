/*
 * Binds the two text views of the expandable_text_view layout. inflate adds the layout's views
 * directly into the caller's parent and then binds against that parent, so getRoot returns the
 * parent itself. bind finds expandButton and textView below the view it is given and throws with
 * the resource name of the first one missing.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.idsgo.R;

/**
 * Binding for the expandable_text_view layout (a merge layout: its views go into the parent), as
 * the view binding generator writes it.
 */
public final class ExpandableTextViewBinding implements ViewBinding {
    /**
     * Typed as a plain View because it is whatever view bind was given: the parent when reached
     * through inflate. No cast is made.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView expandButton;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView textView;

    private ExpandableTextViewBinding(@NonNull View rootView, @NonNull androidx.appcompat.widget.AppCompatTextView expandButton, @NonNull androidx.appcompat.widget.AppCompatTextView textView) {
        this.rootView = rootView;
        this.expandButton = expandButton;
        this.textView = textView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ExpandableTextViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The annotation is not enforced at run time, so a null parent is rejected here with an
        // explicit exception.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent. That is why there is no
        // attach flag and why bind then searches parent.
        inflater.inflate(R.layout.expandable_text_view, parent);
        return bind(parent);
    }

    @NonNull
    public static ExpandableTextViewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.expandButton;
            androidx.appcompat.widget.AppCompatTextView expandButton = ViewBindings.findChildViewById(rootView, id);
            if (expandButton == null) {
                break missingId;
            }

            id = R.id.textView;
            androidx.appcompat.widget.AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The root is passed through without a cast, so any View type is accepted as the root.
            return new ExpandableTextViewBinding(rootView, expandButton, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
