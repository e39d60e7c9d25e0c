/*
 * Sets the companyRepository field of a CompanySetupFragment through Dagger's MembersInjector.
 * Each injectMembers call pulls one repository from the stored Provider and writes it with a
 * static setter.
 */
package com.bs.erp.pos.presentation.view;

import com.bs.erp.pos.data.repository.CompanyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CompanySetupFragment_MembersInjector implements MembersInjector<CompanySetupFragment> {
  private final Provider<CompanyRepository> companyRepositoryProvider;

  public CompanySetupFragment_MembersInjector(
      Provider<CompanyRepository> companyRepositoryProvider) {
    this.companyRepositoryProvider = companyRepositoryProvider;
  }

  public static MembersInjector<CompanySetupFragment> create(
      Provider<CompanyRepository> companyRepositoryProvider) {
    return new CompanySetupFragment_MembersInjector(companyRepositoryProvider);
  }

  @Override
  public void injectMembers(CompanySetupFragment instance) {
    // Calls get() on every injection, so reusing this injector does not reuse the repository
    // unless the provider does.
    injectCompanyRepository(instance, companyRepositoryProvider.get());
  }

  public static void injectCompanyRepository(CompanySetupFragment instance,
      CompanyRepository companyRepository) {
    // Needs a field that is visible in this package. A null instance throws NullPointerException.
    instance.companyRepository = companyRepository;
  }
}
