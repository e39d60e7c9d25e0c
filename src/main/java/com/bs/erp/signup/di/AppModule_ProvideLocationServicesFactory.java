/*
 * Supplies LocationServices through AppModule's provideLocationServices instead of its
 * constructor, taking a Context and a FusedLocationProviderClient from two providers. get resolves
 * both providers and passes them in the module method's parameter order, and the static
 * provideLocationServices wraps the module result in a null check so that any path through this
 * factory rejects a null value.
 */
package com.bs.erp.signup.di;

import android.content.Context;

import com.bs.erp.services.LocationServices;
import com.google.android.gms.location.FusedLocationProviderClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideLocationServicesFactory implements Factory<LocationServices> {
  /**
   * Read on every get, so the Context given to the module method is whatever its binding yields at
   * that moment.
   */
  private final Provider<Context> contextProvider;

  /**
   * Resolved on every call together with the Context; neither value is cached here.
   */
  private final Provider<FusedLocationProviderClient> fusedLocationProviderClientProvider;

  public AppModule_ProvideLocationServicesFactory(Provider<Context> contextProvider,
      Provider<FusedLocationProviderClient> fusedLocationProviderClientProvider) {
    this.contextProvider = contextProvider;
    this.fusedLocationProviderClientProvider = fusedLocationProviderClientProvider;
  }

  @Override
  public LocationServices get() {
    // Arguments go in the same order as the module method's parameters, context first, then the
    // location client.
    return provideLocationServices(contextProvider.get(), fusedLocationProviderClientProvider.get());
  }

  public static AppModule_ProvideLocationServicesFactory create(Provider<Context> contextProvider,
      Provider<FusedLocationProviderClient> fusedLocationProviderClientProvider) {
    return new AppModule_ProvideLocationServicesFactory(contextProvider, fusedLocationProviderClientProvider);
  }

  public static LocationServices provideLocationServices(Context context,
      FusedLocationProviderClient fusedLocationProviderClient) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException,
    // so callers never receive a null LocationServices.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLocationServices(context, fusedLocationProviderClient));
  }
}
