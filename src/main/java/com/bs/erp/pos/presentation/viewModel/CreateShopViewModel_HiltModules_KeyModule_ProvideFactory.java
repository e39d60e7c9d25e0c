/*
 * Exposes KeyModule.provide as a Dagger factory of Boolean, so get always returns true for the
 * CreateShopViewModel key.
 */
package com.bs.erp.pos.presentation.viewModel;

import dagger.internal.Factory;

public final class CreateShopViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateShopViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The one shared instance sits in a holder class, so it is built lazily on the first call and
    // reused after that.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateShopViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CreateShopViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateShopViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
