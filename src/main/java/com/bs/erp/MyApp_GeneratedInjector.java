/*
 * Declares the single injection method the root component implements for MyApp.
 */
package com.bs.erp;

public interface MyApp_GeneratedInjector {
  void injectMyApp(MyApp myApp);
}
