/*
 * Holds the six views of the account screen layout, plus its view model and lifecycle owner, and
 * builds bindings for that layout. Each static inflate ends in bind, which hands the inflated root
 * view to FragmentSettingsBindingImpl. That subclass resolves the view fields and supplies
 * setViewModel. The view model and lifecycle owner are stored here and read back by the subclass
 * whenever it registers observers or refreshes the views.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.veltavo.idsgo.R;
import com.veltavo.tve.presentation.viewmodel.AccountMenuViewModel;

/**
 * Data binding of the fragment_settings layout (the account screen), as the data binding
 * generator writes it; FragmentSettingsBindingImpl finds the views.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout errorOverlayContainer;

    @NonNull
    public final AppCompatImageView logoImage;

    @NonNull
    public final AppCompatButton primaryButton;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatButton secondaryButton;

    @NonNull
    public final AppCompatTextView titleText;

    /** The layout's variable (the account screen's view model). */
    @Nullable
    protected AccountMenuViewModel mViewModel;

    /** The owner LiveData in bindings are observed with (ViewDataBinding's; the stand-in has none). */
    @Nullable
    private LifecycleOwner mLifecycleOwner;

    /**
     * Receives views the subclass has already found and cast; _localFieldCount is passed unchanged
     * to ViewDataBinding.
     */
    protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout errorOverlayContainer, AppCompatImageView logoImage, AppCompatButton primaryButton,
            RecyclerView recyclerView, AppCompatButton secondaryButton, AppCompatTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.errorOverlayContainer = errorOverlayContainer;
        this.logoImage = logoImage;
        this.primaryButton = primaryButton;
        this.recyclerView = recyclerView;
        this.secondaryButton = secondaryButton;
        this.titleText = titleText;
    }

    /**
     * Left abstract so the implementing class can react to a new view model rather than only
     * storing it in mViewModel.
     */
    public abstract void setViewModel(@Nullable AccountMenuViewModel viewModel);

    @Nullable
    public AccountMenuViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Only records the owner; FragmentSettingsBindingImpl overrides this to start observing once
     * both an owner and a view model are present.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflating with attach set to false returns the layout's own root instead of the parent,
        // which is the view bind expects; attaching is done separately below.
        View view = inflater.inflate(R.layout.fragment_settings, root, false);
        if (attachToRoot) {
            // Requires root to be non-null whenever attachToRoot is true.
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View view) {
        // No DataBindingComponent is supplied, so the binding is built with a null component.
        return new FragmentSettingsBindingImpl((DataBindingComponent) null, view);
    }
}
