/*
 * Creates a RentalViewModel for dependency injection. Each call to get() asks the held provider
 * for a RentalUseCase and passes it through newInstance to the constructor, so every get() builds
 * a new view model.
 */
package com.bs.erp.houseRent.viewmodel;

import com.bs.erp.houseRent.usecase.RentalUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RentalViewModel_Factory implements Factory<RentalViewModel> {
  private final Provider<RentalUseCase> repositoryProvider;

  public RentalViewModel_Factory(Provider<RentalUseCase> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RentalViewModel get() {
    // The provider is asked again on every call, so whether the use case is shared depends on the
    // provider that was supplied.
    return newInstance(repositoryProvider.get());
  }

  public static RentalViewModel_Factory create(Provider<RentalUseCase> repositoryProvider) {
    return new RentalViewModel_Factory(repositoryProvider);
  }

  public static RentalViewModel newInstance(RentalUseCase repository) {
    return new RentalViewModel(repository);
  }
}
