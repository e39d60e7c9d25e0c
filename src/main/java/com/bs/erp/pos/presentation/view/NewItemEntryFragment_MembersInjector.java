/*
 * Fills four fields of a NewItemEntryFragment through Dagger's MembersInjector: productRepository,
 * permissionManager, shopSelectionManager and productAccessManager. The constructor keeps four
 * Providers, and injectMembers pulls one value from each and hands it to the matching static
 * setter. The setters depend neither on each other nor on the providers, so any single field can
 * be set alone.
 */
package com.bs.erp.pos.presentation.view;

import com.bs.erp.pos.network.ProductApiService;
import com.bs.erp.pos.util.PermissionManager;
import com.bs.erp.pos.util.ProductAccessManager;
import com.bs.erp.pos.util.ShopSelectionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NewItemEntryFragment_MembersInjector implements MembersInjector<NewItemEntryFragment> {
  // Supplies a ProductApiService, although the field it fills is named productRepository. The
  // declared type, not the name, decides what is injected.
  private final Provider<ProductApiService> productRepositoryProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  private final Provider<ShopSelectionManager> shopSelectionManagerProvider;

  private final Provider<ProductAccessManager> productAccessManagerProvider;

  // All four parameter types differ, so passing the providers in the wrong order fails to compile.
  public NewItemEntryFragment_MembersInjector(
      Provider<ProductApiService> productRepositoryProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<ShopSelectionManager> shopSelectionManagerProvider,
      Provider<ProductAccessManager> productAccessManagerProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this.shopSelectionManagerProvider = shopSelectionManagerProvider;
    this.productAccessManagerProvider = productAccessManagerProvider;
  }

  public static MembersInjector<NewItemEntryFragment> create(
      Provider<ProductApiService> productRepositoryProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<ShopSelectionManager> shopSelectionManagerProvider,
      Provider<ProductAccessManager> productAccessManagerProvider) {
    return new NewItemEntryFragment_MembersInjector(productRepositoryProvider, permissionManagerProvider, shopSelectionManagerProvider, productAccessManagerProvider);
  }

  @Override
  public void injectMembers(NewItemEntryFragment instance) {
    // Sets the fields in declaration order with one get() per field. If a get() throws, the fields
    // before it are already set and the ones after it keep their old values.
    injectProductRepository(instance, productRepositoryProvider.get());
    injectPermissionManager(instance, permissionManagerProvider.get());
    injectShopSelectionManager(instance, shopSelectionManagerProvider.get());
    injectProductAccessManager(instance, productAccessManagerProvider.get());
  }

  public static void injectProductRepository(NewItemEntryFragment instance,
      ProductApiService productRepository) {
    // Writes straight into the fragment, so the field must be visible in this package. A null
    // instance throws NullPointerException before anything is stored.
    instance.productRepository = productRepository;
  }

  public static void injectPermissionManager(NewItemEntryFragment instance,
      PermissionManager permissionManager) {
    instance.permissionManager = permissionManager;
  }

  public static void injectShopSelectionManager(NewItemEntryFragment instance,
      ShopSelectionManager shopSelectionManager) {
    instance.shopSelectionManager = shopSelectionManager;
  }

  public static void injectProductAccessManager(NewItemEntryFragment instance,
      ProductAccessManager productAccessManager) {
    // Like the other setters, does no checks and stores a null manager unchanged.
    instance.productAccessManager = productAccessManager;
  }
}
