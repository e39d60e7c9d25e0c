/*
 * Registers JournalEntryViewModel with Hilt's view model lookup through two Dagger modules.
 * BindsModule is installed in ViewModelComponent and maps the view model class to a way of
 * building it. KeyModule is installed in ActivityRetainedComponent and adds the same class key to
 * a key set with the value true.
 */
package com.bs.erp.pos.ui.journal;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class JournalEntryViewModel_HiltModules {
  /**
   * The outer class only groups the nested modules and cannot be instantiated.
   */
  private JournalEntryViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(JournalEntryViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(JournalEntryViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(JournalEntryViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
