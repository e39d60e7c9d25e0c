/*
 * Builds ApiServiceImpl directly through its constructor, feeding it the HttpClient taken from
 * ktorClientProvider.
 */
package com.bs.erp.profile.network;

import dagger.internal.Factory;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

public final class ApiServiceImpl_Factory implements Factory<ApiServiceImpl> {
  private final Provider<HttpClient> ktorClientProvider;

  public ApiServiceImpl_Factory(Provider<HttpClient> ktorClientProvider) {
    this.ktorClientProvider = ktorClientProvider;
  }

  @Override
  public ApiServiceImpl get() {
    // The client is resolved per call, so two get calls share one HttpClient only if the provider
    // is scoped.
    return newInstance(ktorClientProvider.get());
  }

  public static ApiServiceImpl_Factory create(Provider<HttpClient> ktorClientProvider) {
    return new ApiServiceImpl_Factory(ktorClientProvider);
  }

  public static ApiServiceImpl newInstance(HttpClient ktorClient) {
    // No null check is needed because a constructor call cannot yield null.
    return new ApiServiceImpl(ktorClient);
  }
}
