/*
 * Exposes the true key-set entry from SignupViewModel_HiltModules.KeyModule as a Factory of
 * Boolean, shared through a single lazily created instance.
 */
package com.bs.erp.signup.presentation.viewmodel;

import dagger.internal.Factory;

public final class SignupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive result is autoboxed to Boolean to satisfy the Factory interface.
    return provide();
  }

  public static SignupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every create call returns the same stateless instance from the holder.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SignupViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialised only on first access to INSTANCE, and JVM class initialisation
   * makes that one-time creation thread-safe without locking.
   */
  private static final class InstanceHolder {
    private static final SignupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SignupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
