/*
 * Supplies UserRepository instances by resolving an ApiService from its provider and passing it to
 * AppModule's provideUserRepository. Its own dependency, ApiService, can itself come through a
 * factory such as AppModule_ProvideApiServiceFactory, so one get call may build the HttpClient,
 * ApiService and repository chain in turn.
 */
package com.bs.erp.profile.di;

import com.bs.erp.profile.model.UserRepository;
import com.bs.erp.profile.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final Provider<ApiService> apiServiceProvider;

  public AppModule_ProvideUserRepositoryFactory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public UserRepository get() {
    // The ApiService is fetched on every get, so a fresh repository and possibly a fresh
    // ApiService are produced unless the providers are scoped.
    return provideUserRepository(apiServiceProvider.get());
  }

  public static AppModule_ProvideUserRepositoryFactory create(
      Provider<ApiService> apiServiceProvider) {
    return new AppModule_ProvideUserRepositoryFactory(apiServiceProvider);
  }

  public static UserRepository provideUserRepository(ApiService apiService) {
    // A null result from the module method raises a NullPointerException here, before the
    // repository reaches any caller.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideUserRepository(apiService));
  }
}
