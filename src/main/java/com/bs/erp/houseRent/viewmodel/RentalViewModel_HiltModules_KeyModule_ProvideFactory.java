/*
 * Supplies KeyModule's constant true flag as a factory. create() always returns the same stateless
 * instance, which is held in a nested class so it is built on first use. Both get() and provide()
 * defer to KeyModule.provide().
 */
package com.bs.erp.houseRent.viewmodel;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RentalViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RentalViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RentalViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RentalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RentalViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
