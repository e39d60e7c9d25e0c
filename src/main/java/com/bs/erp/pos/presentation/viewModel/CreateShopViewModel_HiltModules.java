/*
 * Registers CreateShopViewModel with Hilt's view model lookup through two Dagger modules.
 * BindsModule is installed in ViewModelComponent and puts the view model into a map keyed by its
 * class, so it can be built on request. KeyModule is installed in ActivityRetainedComponent and
 * adds the same class key to a key set with the value true.
 */
package com.bs.erp.pos.presentation.viewModel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreateShopViewModel_HiltModules {
  /**
   * The outer class is never instantiated; it only groups the two nested modules.
   */
  private CreateShopViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreateShopViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CreateShopViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreateShopViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
