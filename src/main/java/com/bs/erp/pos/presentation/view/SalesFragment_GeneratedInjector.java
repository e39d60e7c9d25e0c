/*
 * Declares one method that takes a SalesFragment to inject its fields.
 */
package com.bs.erp.pos.presentation.view;

public interface SalesFragment_GeneratedInjector {
  void injectSalesFragment(SalesFragment salesFragment);
}
