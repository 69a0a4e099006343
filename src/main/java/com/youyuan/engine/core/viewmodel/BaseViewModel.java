package com.youyuan.engine.core.viewmodel;

import androidx.lifecycle.ViewModel;

/** A ViewModel that {@link ModelProvider} creates and then starts once with {@link #onCreate()}. */
public abstract class BaseViewModel extends ViewModel {
    public void onCreate() {
    }
}
