/*
 * Builds CreateShopViewModel objects for Dagger from three providers: an app Context, the
 * AppDatabase and a ShopApiService. The static create method wraps the providers in a new factory.
 * The newInstance method holds the constructor call, so the same wiring also works with arguments
 * the caller already has.
 */
package com.bs.erp.pos.presentation.viewModel;

import android.content.Context;

import com.bs.erp.common.db.AppDatabase;
import com.bs.erp.pos.network.ShopApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateShopViewModel_Factory implements Factory<CreateShopViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<ShopApiService> shopApiServiceProvider;

  public CreateShopViewModel_Factory(Provider<Context> appContextProvider,
      Provider<AppDatabase> databaseProvider, Provider<ShopApiService> shopApiServiceProvider) {
    this.appContextProvider = appContextProvider;
    this.databaseProvider = databaseProvider;
    this.shopApiServiceProvider = shopApiServiceProvider;
  }

  @Override
  public CreateShopViewModel get() {
    // Each call asks all three providers again and passes their values in constructor order
    // (context, database, service), so every call returns a new view model.
    return newInstance(appContextProvider.get(), databaseProvider.get(), shopApiServiceProvider.get());
  }

  public static CreateShopViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<AppDatabase> databaseProvider, Provider<ShopApiService> shopApiServiceProvider) {
    return new CreateShopViewModel_Factory(appContextProvider, databaseProvider, shopApiServiceProvider);
  }

  public static CreateShopViewModel newInstance(Context appContext, AppDatabase database,
      ShopApiService shopApiService) {
    return new CreateShopViewModel(appContext, database, shopApiService);
  }
}
