/*
 * Declares one method that takes a MainBoardActivity to inject into.
 */
package com.bs.erp.chat.view;

public interface MainBoardActivity_GeneratedInjector {
  void injectMainBoardActivity(MainBoardActivity mainBoardActivity);
}
