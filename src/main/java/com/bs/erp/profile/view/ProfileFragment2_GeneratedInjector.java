/*
 * Declares one entry point, injectProfileFragment2, that takes the ProfileFragment2 to be
 * injected.
 */
package com.bs.erp.profile.view;

public interface ProfileFragment2_GeneratedInjector {
  void injectProfileFragment2(ProfileFragment2 profileFragment2);
}
