/*
 * Creates view models with one shared factory that calls each class's no-argument constructor and
 * then onCreate. The owner's ViewModelStore keeps the result, so a repeat getModel for the same
 * owner and class returns it without running onCreate again.
 */
package com.youyuan.engine.core.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/** The engine's model creation: one model of each class per owner, started once on creation. */
public class ModelProvider {
    private static final ViewModelProvider.Factory FACTORY = new ViewModelProvider.Factory() {
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            try {
                // A class with no accessible no-argument constructor ends in
                // IllegalArgumentException.
                T model = modelClass.getDeclaredConstructor().newInstance();
                ((BaseViewModel) model).onCreate();
                return model;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create " + modelClass, e);
            }
        }
    };

    public static <T extends BaseViewModel> T getModel(ViewModelStoreOwner owner, Class<T> modelClass) {
        return new ViewModelProvider(owner, FACTORY).get(modelClass);
    }
}
