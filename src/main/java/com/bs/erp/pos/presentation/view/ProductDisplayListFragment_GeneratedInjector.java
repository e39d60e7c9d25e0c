/*
 * Declares one method that takes a ProductDisplayListFragment to inject its fields.
 */
package com.bs.erp.pos.presentation.view;

public interface ProductDisplayListFragment_GeneratedInjector {
  void injectProductDisplayListFragment(ProductDisplayListFragment productDisplayListFragment);
}
