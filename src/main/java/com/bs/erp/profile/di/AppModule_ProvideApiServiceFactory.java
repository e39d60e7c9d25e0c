/*
 * Supplies ApiService instances by taking an HttpClient from its provider and handing it to
 * AppModule's provideApiService. Both the instance path through get and the static path through
 * provideApiService apply the same null check.
 */
package com.bs.erp.profile.di;

import com.bs.erp.profile.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

public final class AppModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final Provider<HttpClient> httpClientProvider;

  public AppModule_ProvideApiServiceFactory(Provider<HttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public ApiService get() {
    // Each call asks httpClientProvider again, so whether callers share one HttpClient depends on
    // how that provider is scoped, not on this class.
    return provideApiService(httpClientProvider.get());
  }

  public static AppModule_ProvideApiServiceFactory create(Provider<HttpClient> httpClientProvider) {
    return new AppModule_ProvideApiServiceFactory(httpClientProvider);
  }

  public static ApiService provideApiService(HttpClient httpClient) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a missing ApiService fails here rather than later at its first use.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApiService(httpClient));
  }
}
