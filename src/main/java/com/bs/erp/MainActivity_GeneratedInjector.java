/*
 * Declares the single injection method the activity component implements to fill a MainActivity.
 */
package com.bs.erp;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
