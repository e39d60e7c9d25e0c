/*
 * Fills four fields of a SalesFragment through Dagger's MembersInjector: permissionManager,
 * shopSelectionManager, productAccessManager and unifiedPdfGenerator. The constructor and create
 * only store four Providers. injectMembers then asks each Provider for a value and writes it
 * through the matching static setter. The setters share no state, so each can be called alone with
 * a value built elsewhere.
 */
package com.bs.erp.pos.presentation.view;

import com.bs.erp.pos.util.PermissionManager;
import com.bs.erp.pos.util.ProductAccessManager;
import com.bs.erp.pos.util.ShopSelectionManager;
import com.bs.erp.pos.util.UnifiedPdfGenerator;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SalesFragment_MembersInjector implements MembersInjector<SalesFragment> {
  // Like the other three providers, this one is read only inside injectMembers and never at
  // construction.
  private final Provider<PermissionManager> permissionManagerProvider;

  private final Provider<ShopSelectionManager> shopSelectionManagerProvider;

  private final Provider<ProductAccessManager> productAccessManagerProvider;

  private final Provider<UnifiedPdfGenerator> unifiedPdfGeneratorProvider;

  // The parameter types all differ, so a wrong argument order is caught at compile time.
  public SalesFragment_MembersInjector(Provider<PermissionManager> permissionManagerProvider,
      Provider<ShopSelectionManager> shopSelectionManagerProvider,
      Provider<ProductAccessManager> productAccessManagerProvider,
      Provider<UnifiedPdfGenerator> unifiedPdfGeneratorProvider) {
    this.permissionManagerProvider = permissionManagerProvider;
    this.shopSelectionManagerProvider = shopSelectionManagerProvider;
    this.productAccessManagerProvider = productAccessManagerProvider;
    this.unifiedPdfGeneratorProvider = unifiedPdfGeneratorProvider;
  }

  public static MembersInjector<SalesFragment> create(
      Provider<PermissionManager> permissionManagerProvider,
      Provider<ShopSelectionManager> shopSelectionManagerProvider,
      Provider<ProductAccessManager> productAccessManagerProvider,
      Provider<UnifiedPdfGenerator> unifiedPdfGeneratorProvider) {
    return new SalesFragment_MembersInjector(permissionManagerProvider, shopSelectionManagerProvider, productAccessManagerProvider, unifiedPdfGeneratorProvider);
  }

  @Override
  public void injectMembers(SalesFragment instance) {
    // Calls run in field order. If a get() throws, earlier fields stay set, later ones stay
    // untouched, and the fragment holds only part of its dependencies.
    injectPermissionManager(instance, permissionManagerProvider.get());
    injectShopSelectionManager(instance, shopSelectionManagerProvider.get());
    injectProductAccessManager(instance, productAccessManagerProvider.get());
    injectUnifiedPdfGenerator(instance, unifiedPdfGeneratorProvider.get());
  }

  public static void injectPermissionManager(SalesFragment instance,
      PermissionManager permissionManager) {
    // Assigns directly, so the field must be reachable from this package. A null instance throws
    // NullPointerException, and a null manager is stored as is.
    instance.permissionManager = permissionManager;
  }

  public static void injectShopSelectionManager(SalesFragment instance,
      ShopSelectionManager shopSelectionManager) {
    instance.shopSelectionManager = shopSelectionManager;
  }

  public static void injectProductAccessManager(SalesFragment instance,
      ProductAccessManager productAccessManager) {
    instance.productAccessManager = productAccessManager;
  }

  public static void injectUnifiedPdfGenerator(SalesFragment instance,
      UnifiedPdfGenerator unifiedPdfGenerator) {
    // MemoDialogFragment's injector also injects the UnifiedPdfGenerator type. Whether both
    // fragments receive the same instance depends on the provider.
    instance.unifiedPdfGenerator = unifiedPdfGenerator;
  }
}
