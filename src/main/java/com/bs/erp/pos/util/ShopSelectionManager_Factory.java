/*
 * Creates ShopSelectionManager objects for Dagger from a single PermissionManager provider. The
 * provider is resolved on each get() call and the result goes to the constructor via
 * newInstance(); create() is the static entry that wraps the provider.
 */
package com.bs.erp.pos.util;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopSelectionManager_Factory implements Factory<ShopSelectionManager> {
  private final Provider<PermissionManager> permissionManagerProvider;

  public ShopSelectionManager_Factory(Provider<PermissionManager> permissionManagerProvider) {
    this.permissionManagerProvider = permissionManagerProvider;
  }

  @Override
  public ShopSelectionManager get() {
    return newInstance(permissionManagerProvider.get());
  }

  public static ShopSelectionManager_Factory create(
      Provider<PermissionManager> permissionManagerProvider) {
    return new ShopSelectionManager_Factory(permissionManagerProvider);
  }

  public static ShopSelectionManager newInstance(PermissionManager permissionManager) {
    return new ShopSelectionManager(permissionManager);
  }
}
