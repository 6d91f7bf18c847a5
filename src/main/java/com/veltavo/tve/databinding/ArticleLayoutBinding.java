/*
 * Binds the article layout. inflate creates the FrameLayout tree, and bind fetches its single
 * WebView by id and keeps it beside the root. If the WebView is absent, bind throws a
 * NullPointerException carrying that id's resource name.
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
 * Binding for the article_layout layout, as the view binding generator writes it.
 */
public final class ArticleLayoutBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final android.webkit.WebView articleWebView;


    private ArticleLayoutBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.webkit.WebView articleWebView) {
        this.rootView = rootView;
        this.articleWebView = articleWebView;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent may be null only while attachToParent is false; otherwise the addView below
        // throws.
        View root = inflater.inflate(R.layout.article_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // findChildViewById looks below the root for this id. A null result means the layout
            // lacks the view, and control jumps past the return to the exception.
            id = R.id.articleWebView;
            android.webkit.WebView articleWebView = ViewBindings.findChildViewById(rootView, id);
            if (articleWebView == null) {
                break missingId;
            }
            // The root must be a FrameLayout, or the cast throws ClassCastException.
            return new ArticleLayoutBinding((android.widget.FrameLayout) rootView, articleWebView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
