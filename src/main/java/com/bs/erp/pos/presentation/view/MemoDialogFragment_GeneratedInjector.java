/*
 * Declares one method that takes a MemoDialogFragment to inject its fields.
 */
package com.bs.erp.pos.presentation.view;

public interface MemoDialogFragment_GeneratedInjector {
  void injectMemoDialogFragment(MemoDialogFragment memoDialogFragment);
}
