/*
 * Registers RentalViewModel with Hilt's view-model lookup in two parts. BindsModule, installed in
 * the view-model component, puts the built instance into a map keyed by its class. KeyModule,
 * installed in the activity-retained component, adds that same class key to the key set.
 */
package com.bs.erp.houseRent.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RentalViewModel_HiltModules {
  private RentalViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RentalViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(RentalViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RentalViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a fixed marker, and the entry records the RentalViewModel class key alongside
      // it.
      return true;
    }
  }
}
