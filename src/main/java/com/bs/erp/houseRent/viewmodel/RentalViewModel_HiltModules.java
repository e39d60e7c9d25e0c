package com.bs.erp.houseRent.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RentalViewModel_HiltModules {
  private RentalViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds RentalViewModel to the ViewModel map, keyed by its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(RentalViewModel.class)
    public abstract ViewModel binds(RentalViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Marks that the same class key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(RentalViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
