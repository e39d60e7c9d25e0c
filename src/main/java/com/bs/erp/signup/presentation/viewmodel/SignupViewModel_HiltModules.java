/*
 * Registers SignupViewModel in Hilt's ViewModel multibinding with two modules sharing one class
 * key. BindsModule, installed in ViewModelComponent, maps the key to a SignupViewModel instance.
 * KeyModule, installed in ActivityRetainedComponent, adds that key to the key set so the key is
 * available without creating the ViewModel.
 */
package com.bs.erp.signup.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SignupViewModel_HiltModules {
  /**
   * The private constructor keeps this container of nested modules from being instantiated.
   */
  private SignupViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SignupViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SignupViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SignupViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
        // The key set records only that the key exists, so the value is always true.
        return true;
      }
  }
}
