/*
 * Binds the dialog_item_info layout to its views and two variables. The static inflate and bind
 * methods create the generated DialogItemInfoBindingImpl, which passes the found views into the
 * constructor. The two abstract setters are implemented there. Callers inflate or bind first, then
 * set the item and content id. The getters return the protected fields, which are null until set.
 */
package com.veltavo.tve.presentation.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veltavo.idsgo.R;
import com.veltavo.tve.databinding.DialogItemInfoBindingImpl;
import com.veltavo.tve.ui.components.views.MyListButton;

/**
 * Data binding of the dialog_item_info layout (the show/episode info sheet) with its two
 * variables: the item shown and the content id its Play button plays.
 */
public abstract class ItemInfoDialogBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final AppCompatTextView description;

    @NonNull
    public final MyListButton myListButton;

    @NonNull
    public final AppCompatImageView networkLogo;

    @NonNull
    public final AppCompatButton removeButton;

    @NonNull
    public final AppCompatTextView title;

    /**
     * Protected so the implementation's setItem can store the item. It stays null until the first
     * call.
     */
    @Nullable
    protected ItemInfoDialogModel mItem;

    @Nullable
    protected String mContentId;

    /**
     * The views arrive already found, and the final fields never change for the life of the
     * binding. _localFieldCount is the number of observable fields the base class tracks for this
     * layout.
     */
    protected ItemInfoDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatButton actionButton, AppCompatImageView closeButton, AppCompatTextView description,
            MyListButton myListButton, AppCompatImageView networkLogo, AppCompatButton removeButton,
            AppCompatTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.closeButton = closeButton;
        this.description = description;
        this.myListButton = myListButton;
        this.networkLogo = networkLogo;
        this.removeButton = removeButton;
        this.title = title;
    }

    /**
     * Stores the item and may be called again to rebind. Passing null clears it.
     */
    public abstract void setItem(@Nullable ItemInfoDialogModel item);

    @Nullable
    public ItemInfoDialogModel getItem() {
        return mItem;
    }

    public abstract void setContentId(@Nullable String contentId);

    @Nullable
    public String getContentId() {
        return mContentId;
    }

    /**
     * With no parent, the view gets no layout params from a root and is not attached anywhere.
     */
    @NonNull
    public static ItemInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInfoDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflated with attachToRoot false so the root still supplies layout params, and the view
        // is then added by hand below.
        View view = inflater.inflate(R.layout.dialog_item_info, root, false);
        // When attachToRoot is true, root must be non-null, or addView throws a
        // NullPointerException.
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemInfoDialogBinding bind(@NonNull View view) {
        // Passes no DataBindingComponent. The view is expected to come from dialog_item_info, as
        // inflate produces it.
        return new DialogItemInfoBindingImpl((DataBindingComponent) null, view);
    }
}
