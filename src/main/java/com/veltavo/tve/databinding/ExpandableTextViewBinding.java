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
 * Binding for the expandable_text_view layout, as the view binding generator writes it.
 */
public final class ExpandableTextViewBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton expandButton;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView textView;


    private ExpandableTextViewBinding(@NonNull android.widget.FrameLayout rootView, @NonNull androidx.appcompat.widget.AppCompatButton expandButton, @NonNull androidx.appcompat.widget.AppCompatTextView textView) {
        this.rootView = rootView;
        this.expandButton = expandButton;
        this.textView = textView;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExpandableTextViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExpandableTextViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.expandable_text_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExpandableTextViewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.expandButton;
            androidx.appcompat.widget.AppCompatButton expandButton = ViewBindings.findChildViewById(rootView, id);
            if (expandButton == null) {
                break missingId;
            }

            id = R.id.textView;
            androidx.appcompat.widget.AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }
            return new ExpandableTextViewBinding((android.widget.FrameLayout) rootView, expandButton, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
