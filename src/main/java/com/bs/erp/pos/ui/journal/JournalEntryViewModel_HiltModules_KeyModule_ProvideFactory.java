/*
 * Exposes KeyModule.provide as a Dagger factory of Boolean, so get always returns true for the
 * JournalEntryViewModel key.
 */
package com.bs.erp.pos.ui.journal;

import dagger.internal.Factory;

public final class JournalEntryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static JournalEntryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The single instance lives in a holder class, so it is created lazily on the first call and
    // shared after that.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return JournalEntryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final JournalEntryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new JournalEntryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
