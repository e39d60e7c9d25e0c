/*
 * Declares one method that takes a PosMainActivity to inject its fields.
 */
package com.bs.erp.pos.presentation.view;

public interface PosMainActivity_GeneratedInjector {
  void injectPosMainActivity(PosMainActivity posMainActivity);
}
