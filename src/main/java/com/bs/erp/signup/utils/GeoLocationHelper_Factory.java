/*
 * Builds a GeoLocationHelper for Dagger: each get call pulls a fresh Context from the stored
 * provider and passes it to the constructor, while create and newInstance let callers build either
 * the factory or the helper directly.
 */
package com.bs.erp.signup.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeoLocationHelper_Factory implements Factory<GeoLocationHelper> {
  private final Provider<Context> contextProvider;

  public GeoLocationHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GeoLocationHelper get() {
    return newInstance(contextProvider.get());
  }

  public static GeoLocationHelper_Factory create(Provider<Context> contextProvider) {
    return new GeoLocationHelper_Factory(contextProvider);
  }

  public static GeoLocationHelper newInstance(Context context) {
    return new GeoLocationHelper(context);
  }
}
