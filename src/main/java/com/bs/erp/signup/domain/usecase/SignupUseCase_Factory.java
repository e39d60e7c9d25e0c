/*
 * Builds SignupUseCase by calling its constructor with an AuthRepository, FirebaseAuth,
 * LocationServices and FirebaseDatabase. The four providers are stored at construction and
 * resolved only inside get, each time it runs, in constructor order. newInstance gives the same
 * construction to callers that already hold the values, and create wraps existing providers
 * without resolving them.
 */
package com.bs.erp.signup.domain.usecase;

import com.bs.erp.services.LocationServices;
import com.bs.erp.signup.domain.repository.AuthRepository;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignupUseCase_Factory implements Factory<SignupUseCase> {
  /**
   * Kept as a provider rather than a value so resolution waits until get and follows that
   * provider's scoping.
   */
  private final Provider<AuthRepository> repositoryProvider;

  private final Provider<FirebaseAuth> firebaseAuthProvider;

  private final Provider<LocationServices> locationServicesProvider;

  /**
   * Last of the four providers resolved in get, after the repository, auth and location providers.
   */
  private final Provider<FirebaseDatabase> databaseProvider;

  public SignupUseCase_Factory(Provider<AuthRepository> repositoryProvider,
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
    // A fresh SignupUseCase results from each call, since nothing here stores the constructed
    // object.
    return newInstance(repositoryProvider.get(), firebaseAuthProvider.get(), locationServicesProvider.get(), databaseProvider.get());
  }

  public static SignupUseCase_Factory create(Provider<AuthRepository> repositoryProvider,
      Provider<FirebaseAuth> firebaseAuthProvider,
      Provider<LocationServices> locationServicesProvider,
      Provider<FirebaseDatabase> databaseProvider) {
    // No dependency is read here; the providers are only stored for later get calls.
    return new SignupUseCase_Factory(repositoryProvider, firebaseAuthProvider, locationServicesProvider, databaseProvider);
  }

  public static SignupUseCase newInstance(AuthRepository repository, FirebaseAuth firebaseAuth,
      LocationServices locationServices, FirebaseDatabase database) {
    // A plain constructor call, so unlike the module-based factory there is no null check on the
    // result.
    return new SignupUseCase(repository, firebaseAuth, locationServices, database);
  }
}
