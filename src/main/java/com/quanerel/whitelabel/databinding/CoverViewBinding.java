/*
 * Abstract binding for the cover view layout that exposes its single ImageView and a
 * PlayerViewModel variable. Every inflate and bind overload ends up in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the cover_view layout. When no
 * component is given, the overloads use DataBindingUtil's default component. The concrete subclass
 * supplies setViewModel, which stores the model that getViewModel returns.
 */
package com.quanerel.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quanerel.whitelabel.R;
import com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel;

public abstract class CoverViewBinding extends ViewDataBinding {

    @Bindable
    protected PlayerViewModel mViewModel;
    @NonNull
    public final ImageView cover;

    /**
     * _localFieldCount tells the base class how many observable slots to track. The subclass
     * passes 2, one for the audiobook LiveData and one for the cover URL LiveData.
     */
    protected CoverViewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView cover) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cover = cover;
    }

    @NonNull
    public static CoverViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CoverViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CoverViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.cover_view, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static CoverViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with no attach means the root is returned without parent layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.cover_view, null, false, component);
    }

    public static CoverViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CoverViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is cast to this type, so the view must come from the cover_view layout.
        return (CoverViewBinding) ViewDataBinding.bind(component, view, R.layout.cover_view);
    }

    /**
     * Implementations store the model, mark it dirty and schedule a rebind.
     */
    public abstract void setViewModel(@Nullable PlayerViewModel viewModel);

    @Nullable
    public PlayerViewModel getViewModel() {
        return mViewModel;
    }
}
