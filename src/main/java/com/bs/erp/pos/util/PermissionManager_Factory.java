/*
 * Supplies PermissionManager instances to Dagger's dependency graph. The factory holds providers
 * for RoleDao and ShopDao, pulls one of each on every get() call, and passes them to the
 * PermissionManager constructor through newInstance().
 */
package com.bs.erp.pos.util;

import com.bs.erp.pos.data.dao.RoleDao;
import com.bs.erp.pos.data.dao.ShopDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionManager_Factory implements Factory<PermissionManager> {
  private final Provider<RoleDao> roleDaoProvider;

  private final Provider<ShopDao> shopDaoProvider;

  public PermissionManager_Factory(Provider<RoleDao> roleDaoProvider,
      Provider<ShopDao> shopDaoProvider) {
    this.roleDaoProvider = roleDaoProvider;
    this.shopDaoProvider = shopDaoProvider;
  }

  @Override
  public PermissionManager get() {
    // The providers are queried here rather than in the constructor, so their own scoping decides
    // whether the DAOs are shared between instances.
    return newInstance(roleDaoProvider.get(), shopDaoProvider.get());
  }

  public static PermissionManager_Factory create(Provider<RoleDao> roleDaoProvider,
      Provider<ShopDao> shopDaoProvider) {
    return new PermissionManager_Factory(roleDaoProvider, shopDaoProvider);
  }

  public static PermissionManager newInstance(RoleDao roleDao, ShopDao shopDao) {
    return new PermissionManager(roleDao, shopDao);
  }
}
