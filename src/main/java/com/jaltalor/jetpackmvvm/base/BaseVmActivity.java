package com.jaltalor.jetpackmvvm.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.jaltalor.jetpackmvvm.ext.GetViewModelExtKt;

/**
 * Activity that inflates the binding class and creates the ViewModel class named by its type arguments,
 * then calls initView, createObserver and regOtherSDK. getContext() is a Java getter, so Kotlin callers
 * read it as getContext() and as .context alike.
 */
public abstract class BaseVmActivity<VM extends BaseViewModel, DB extends ViewDataBinding> extends AppCompatActivity {

    public VM mViewModel;

    public DB mDatabind;

    public abstract void initView(@Nullable Bundle savedInstanceState);

    public abstract void createObserver();

    public abstract void onNetworkStateChanged(boolean netState);

    /** Sets up the outside SDKs the screen needs; runs after initView. */
    public void regOtherSDK() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Class<DB> bindingClass = GetViewModelExtKt.getTypeArgument(this, 1);
            mDatabind = (DB) bindingClass.getMethod("inflate", LayoutInflater.class).invoke(null, getLayoutInflater());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        mDatabind.setLifecycleOwner(this);
        setContentView(mDatabind.getRoot());
        mViewModel = new ViewModelProvider(this).get(GetViewModelExtKt.<VM>getTypeArgument(this, 0));
        initView(savedInstanceState);
        createObserver();
        regOtherSDK();
    }

    public Context getContext() {
        return this;
    }
}
