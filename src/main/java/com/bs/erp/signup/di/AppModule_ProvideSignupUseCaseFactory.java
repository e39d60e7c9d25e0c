/*
 * Supplies SignupUseCase through AppModule's provideSignupUseCase, combining four dependencies: an
 * AuthRepository, FirebaseAuth, LocationServices and FirebaseDatabase. Each is held as a provider
 * and resolved only when get runs, in the order repository, auth, location, database. The
 * LocationServices provider may be backed by AppModule_ProvideLocationServicesFactory, so one get
 * can also build that object. The static provideSignupUseCase lets a caller that already holds all
 * four values run the same module call and null check without providers.
 */
package com.bs.erp.signup.di;

import com.bs.erp.services.LocationServices;
import com.bs.erp.signup.domain.repository.AuthRepository;
import com.bs.erp.signup.domain.usecase.SignupUseCase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSignupUseCaseFactory implements Factory<SignupUseCase> {
  /**
   * Each of these four providers is read once per get call, so a new SignupUseCase is built from
   * freshly resolved values every time.
   */
  private final Provider<AuthRepository> repositoryProvider;

  private final Provider<FirebaseAuth> firebaseAuthProvider;

  private final Provider<LocationServices> locationServicesProvider;

  private final Provider<FirebaseDatabase> databaseProvider;

  public AppModule_ProvideSignupUseCaseFactory(Provider<AuthRepository> repositoryProvider,
      Provider<FirebaseAuth> firebaseAuthProvider,
      Provider<LocationServices> locationServicesProvider,
      Provider<FirebaseDatabase> databaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.firebaseAuthProvider = firebaseAuthProvider;
    this.locationServicesProvider = locationServicesProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SignupUseCase get() {
    // The providers are resolved left to right in argument order, so any failure while resolving
    // one stops the call before later providers are touched.
    return provideSignupUseCase(repositoryProvider.get(), firebaseAuthProvider.get(), locationServicesProvider.get(), databaseProvider.get());
  }

  public static AppModule_ProvideSignupUseCaseFactory create(
      Provider<AuthRepository> repositoryProvider, Provider<FirebaseAuth> firebaseAuthProvider,
      Provider<LocationServices> locationServicesProvider,
      Provider<FirebaseDatabase> databaseProvider) {
    // create only stores the providers; no dependency is resolved until get is called.
    return new AppModule_ProvideSignupUseCaseFactory(repositoryProvider, firebaseAuthProvider, locationServicesProvider, databaseProvider);
  }

  public static SignupUseCase provideSignupUseCase(AuthRepository repository,
      FirebaseAuth firebaseAuth, LocationServices locationServices, FirebaseDatabase database) {
    // A null from the module method is turned into a NullPointerException here rather than passed
    // on to the signup code.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSignupUseCase(repository, firebaseAuth, locationServices, database));
  }
}
