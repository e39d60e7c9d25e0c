/*
 * Declares the hook Hilt calls to inject members into ManagementActivity.
 */
package com.bs.erp.pos.setup;

public interface ManagementActivity_GeneratedInjector {
  void injectManagementActivity(ManagementActivity managementActivity);
}
