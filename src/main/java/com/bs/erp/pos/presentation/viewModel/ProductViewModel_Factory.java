/*
 * Builds ProductViewModel objects for Dagger from a ProductApiService provider. The get method
 * asks the provider for a service and passes it through newInstance. The create method only wraps
 * a provider in a new factory.
 */
package com.bs.erp.pos.presentation.viewModel;

import com.bs.erp.pos.network.ProductApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductViewModel_Factory implements Factory<ProductViewModel> {
  private final Provider<ProductApiService> productApiProvider;

  public ProductViewModel_Factory(Provider<ProductApiService> productApiProvider) {
    this.productApiProvider = productApiProvider;
  }

  @Override
  public ProductViewModel get() {
    // The provider is asked again on each call, and a new view model is returned every time.
    return newInstance(productApiProvider.get());
  }

  public static ProductViewModel_Factory create(Provider<ProductApiService> productApiProvider) {
    return new ProductViewModel_Factory(productApiProvider);
  }

  public static ProductViewModel newInstance(ProductApiService productApi) {
    return new ProductViewModel(productApi);
  }
}
