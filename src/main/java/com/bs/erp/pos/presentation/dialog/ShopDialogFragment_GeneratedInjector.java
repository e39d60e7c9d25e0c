/*
 * Declares one method that takes a ShopDialogFragment to inject its fields.
 */
package com.bs.erp.pos.presentation.dialog;

public interface ShopDialogFragment_GeneratedInjector {
  void injectShopDialogFragment(ShopDialogFragment shopDialogFragment);
}
