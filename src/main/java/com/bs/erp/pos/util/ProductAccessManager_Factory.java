/*
 * Builds ProductAccessManager objects for Dagger by combining a PermissionManager and a
 * ShopSelectionManager taken from two providers. create() wraps the providers, and get() resolves
 * both in that order and hands them to newInstance(), which calls the constructor directly.
 */
package com.bs.erp.pos.util;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductAccessManager_Factory implements Factory<ProductAccessManager> {
  private final Provider<PermissionManager> permissionManagerProvider;

  private final Provider<ShopSelectionManager> shopSelectionManagerProvider;

  public ProductAccessManager_Factory(Provider<PermissionManager> permissionManagerProvider,
      Provider<ShopSelectionManager> shopSelectionManagerProvider) {
    this.permissionManagerProvider = permissionManagerProvider;
    this.shopSelectionManagerProvider = shopSelectionManagerProvider;
  }

  @Override
  public ProductAccessManager get() {
    return newInstance(permissionManagerProvider.get(), shopSelectionManagerProvider.get());
  }

  public static ProductAccessManager_Factory create(
      Provider<PermissionManager> permissionManagerProvider,
      Provider<ShopSelectionManager> shopSelectionManagerProvider) {
    return new ProductAccessManager_Factory(permissionManagerProvider, shopSelectionManagerProvider);
  }

  /**
   * Takes ready-made instances and skips the providers, for callers that already hold both
   * dependencies.
   */
  public static ProductAccessManager newInstance(PermissionManager permissionManager,
      ShopSelectionManager shopSelectionManager) {
    return new ProductAccessManager(permissionManager, shopSelectionManager);
  }
}
