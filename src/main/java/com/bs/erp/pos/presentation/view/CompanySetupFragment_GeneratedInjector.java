/*
 * Declares one method that takes a CompanySetupFragment to inject its fields.
 */
package com.bs.erp.pos.presentation.view;

public interface CompanySetupFragment_GeneratedInjector {
  void injectCompanySetupFragment(CompanySetupFragment companySetupFragment);
}
