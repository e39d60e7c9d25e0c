/*
 * Sets the unifiedPdfGenerator field of a MemoDialogFragment through Dagger's MembersInjector. The
 * constructor and create only store the Provider, and nothing is fetched until injectMembers runs.
 */
package com.bs.erp.pos.presentation.view;

import com.bs.erp.pos.util.UnifiedPdfGenerator;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MemoDialogFragment_MembersInjector implements MembersInjector<MemoDialogFragment> {
  private final Provider<UnifiedPdfGenerator> unifiedPdfGeneratorProvider;

  public MemoDialogFragment_MembersInjector(
      Provider<UnifiedPdfGenerator> unifiedPdfGeneratorProvider) {
    this.unifiedPdfGeneratorProvider = unifiedPdfGeneratorProvider;
  }

  public static MembersInjector<MemoDialogFragment> create(
      Provider<UnifiedPdfGenerator> unifiedPdfGeneratorProvider) {
    return new MemoDialogFragment_MembersInjector(unifiedPdfGeneratorProvider);
  }

  @Override
  public void injectMembers(MemoDialogFragment instance) {
    // Asks the provider again on each call; if get() throws, the field is left as it was.
    injectUnifiedPdfGenerator(instance, unifiedPdfGeneratorProvider.get());
  }

  public static void injectUnifiedPdfGenerator(MemoDialogFragment instance,
      UnifiedPdfGenerator unifiedPdfGenerator) {
    // Public and static, so the field can be set without any provider. A null generator is stored
    // as given.
    instance.unifiedPdfGenerator = unifiedPdfGenerator;
  }
}
