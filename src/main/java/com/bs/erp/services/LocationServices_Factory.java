/*
 * Constructs LocationServices from a Context and a FusedLocationProviderClient, each taken from
 * its own provider. get passes them in the constructor's order, context first, and newInstance
 * lets other code build the object with the same two arguments without the providers.
 */
package com.bs.erp.services;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationServices_Factory implements Factory<LocationServices> {
  /**
   * Resolved on every get, so the Context handed over depends on the binding behind this provider.
   */
  private final Provider<Context> contextProvider;

  /**
   * Holds the location client source; it too is resolved on each call rather than cached here.
   */
  private final Provider<FusedLocationProviderClient> fusedLocationProviderClientProvider;

  public LocationServices_Factory(Provider<Context> contextProvider,
      Provider<FusedLocationProviderClient> fusedLocationProviderClientProvider) {
    this.contextProvider = contextProvider;
    this.fusedLocationProviderClientProvider = fusedLocationProviderClientProvider;
  }

  @Override
  public LocationServices get() {
    // Both providers are read fresh on each call, so repeated get calls give distinct
    // LocationServices objects.
    return newInstance(contextProvider.get(), fusedLocationProviderClientProvider.get());
  }

  public static LocationServices_Factory create(Provider<Context> contextProvider,
      Provider<FusedLocationProviderClient> fusedLocationProviderClientProvider) {
    return new LocationServices_Factory(contextProvider, fusedLocationProviderClientProvider);
  }

  public static LocationServices newInstance(Context context,
      FusedLocationProviderClient fusedLocationProviderClient) {
    // A direct constructor call, so no null check follows, unlike the module-based factory that
    // also yields LocationServices.
    return new LocationServices(context, fusedLocationProviderClient);
  }
}
