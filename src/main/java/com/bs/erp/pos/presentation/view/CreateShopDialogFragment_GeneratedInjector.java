/*
 * Declares one method that takes a CreateShopDialogFragment to inject its fields.
 */
package com.bs.erp.pos.presentation.view;

public interface CreateShopDialogFragment_GeneratedInjector {
  void injectCreateShopDialogFragment(CreateShopDialogFragment createShopDialogFragment);
}
