/*
 * Turns a layout id into a dialog view with a typed binding. The binding class comes from the
 * subclass's type argument, and its static bind method receives the inflated view before the setup
 * hooks run.
 */
package com.youyuan.engine.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.lang.reflect.ParameterizedType;

/**
 * A DialogFragment that inflates {@link #getContentViewId()}, binds it to T through T's static
 * bind(View), then calls {@link #initViews()} and {@link #initEvents()}.
 */
public abstract class BaseDialog<T> extends DialogFragment {
    protected T mBinding;

    public abstract int getContentViewId();

    public abstract void initViews();

    public abstract void initEvents();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        // The concrete dialog must extend BaseDialog with a concrete binding class directly,
        // because T is read from getClass()'s immediate generic superclass.
        Class<?> bindingClass = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            // The null receiver works because bind is static.
            mBinding = (T) bindingClass.getMethod("bind", View.class).invoke(null, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No bind(View) in " + bindingClass, e);
        }
        initViews();
        initEvents();
        return view;
    }
}
