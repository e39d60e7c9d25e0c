/*
 * Builds SignupViewModel objects for Dagger from two providers: a Context and a UserManagement
 * instance. The get method pulls one value from each provider and passes them, context first, to
 * newInstance, which calls the constructor. The create method only wraps the providers in a new
 * factory.
 */
package com.bs.erp.pos.presentation.viewModel;

import android.content.Context;

import com.bs.erp.pos.data.repository.UserManagement;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignupViewModel_Factory implements Factory<SignupViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<UserManagement> userManagementProvider;

  public SignupViewModel_Factory(Provider<Context> contextProvider,
      Provider<UserManagement> userManagementProvider) {
    this.contextProvider = contextProvider;
    this.userManagementProvider = userManagementProvider;
  }

  @Override
  public SignupViewModel get() {
    // Both providers are asked again on every call, so each call returns a new view model.
    return newInstance(contextProvider.get(), userManagementProvider.get());
  }

  public static SignupViewModel_Factory create(Provider<Context> contextProvider,
      Provider<UserManagement> userManagementProvider) {
    return new SignupViewModel_Factory(contextProvider, userManagementProvider);
  }

  public static SignupViewModel newInstance(Context context, UserManagement userManagement) {
    return new SignupViewModel(context, userManagement);
  }
}
