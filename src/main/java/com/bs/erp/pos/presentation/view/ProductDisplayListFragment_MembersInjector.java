/*
 * Sets the productRepository field of a ProductDisplayListFragment, which is typed
 * ProductApiService, through Dagger's MembersInjector. injectMembers fetches one value from the
 * stored Provider on each call.
 */
package com.bs.erp.pos.presentation.view;

import com.bs.erp.pos.network.ProductApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProductDisplayListFragment_MembersInjector implements MembersInjector<ProductDisplayListFragment> {
  private final Provider<ProductApiService> productRepositoryProvider;

  public ProductDisplayListFragment_MembersInjector(
      Provider<ProductApiService> productRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
  }

  public static MembersInjector<ProductDisplayListFragment> create(
      Provider<ProductApiService> productRepositoryProvider) {
    return new ProductDisplayListFragment_MembersInjector(productRepositoryProvider);
  }

  @Override
  public void injectMembers(ProductDisplayListFragment instance) {
    // The provider's scope decides whether several fragments end up sharing one service.
    injectProductRepository(instance, productRepositoryProvider.get());
  }

  public static void injectProductRepository(ProductDisplayListFragment instance,
      ProductApiService productRepository) {
    // Static, so callers can set the field without a provider. A null instance throws
    // NullPointerException.
    instance.productRepository = productRepository;
  }
}
