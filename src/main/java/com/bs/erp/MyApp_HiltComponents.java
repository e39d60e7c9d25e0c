/*
 * Declares the app's dependency-injection component tree as Dagger types. SingletonC is the root,
 * and each builder module adds one child. A builder module does this by naming a subcomponent and
 * binding that subcomponent's Builder to a Hilt builder interface, which places the child below
 * whichever component lists the module. The tree is SingletonC over ServiceC and
 * ActivityRetainedC, ActivityRetainedC over ActivityC and ViewModelC, ActivityC over FragmentC and
 * ViewC, and FragmentC over ViewWithFragmentC. Activities and fragments are filled through the
 * injector interfaces their component implements. View models are wired by module pairs split
 * between ActivityRetainedC and ViewModelC.
 */
package com.bs.erp;

import com.bs.erp.chat.view.MainBoardActivity_GeneratedInjector;
import com.bs.erp.houseRent.commot.di.ApiServiceModule;
import com.bs.erp.houseRent.view.DisplayRentalPostActivity_GeneratedInjector;
import com.bs.erp.houseRent.view.RentalActivity_GeneratedInjector;
import com.bs.erp.houseRent.viewmodel.RentalViewModel_HiltModules;
import com.bs.erp.login.view.LoginActivity2_GeneratedInjector;
import com.bs.erp.login.view.LoginActivity_GeneratedInjector;
import com.bs.erp.pos.di.AppModule;
import com.bs.erp.pos.di.CompanyModule;
import com.bs.erp.pos.di.PermissionModule;
import com.bs.erp.pos.presentation.dialog.ShopDialogFragment_GeneratedInjector;
import com.bs.erp.pos.presentation.view.AccountsReportFragment_GeneratedInjector;
import com.bs.erp.pos.presentation.view.CompanySetupFragment_GeneratedInjector;
import com.bs.erp.pos.presentation.view.CreateShopDialogFragment_GeneratedInjector;
import com.bs.erp.pos.presentation.view.CreateShopFragment_GeneratedInjector;
import com.bs.erp.pos.presentation.view.EditShopDialogFragment_GeneratedInjector;
import com.bs.erp.pos.presentation.view.LoginFragment_GeneratedInjector;
import com.bs.erp.pos.presentation.view.MemoDialogFragment_GeneratedInjector;
import com.bs.erp.pos.presentation.view.NewItemEntryFragment_GeneratedInjector;
import com.bs.erp.pos.presentation.view.PosMainActivity_GeneratedInjector;
import com.bs.erp.pos.presentation.view.ProductDisplayListFragment_GeneratedInjector;
import com.bs.erp.pos.presentation.view.SalesFragment_GeneratedInjector;
import com.bs.erp.pos.presentation.view.SignupFragment_GeneratedInjector;
import com.bs.erp.pos.presentation.viewModel.CreateShopViewModel_HiltModules;
import com.bs.erp.pos.presentation.viewModel.ProductViewModel_HiltModules;
import com.bs.erp.pos.presentation.viewModel.SignupViewModel_HiltModules;
import com.bs.erp.pos.setup.ManagementActivity_GeneratedInjector;
import com.bs.erp.pos.ui.journal.CreateJournalEntryActivity_GeneratedInjector;
import com.bs.erp.pos.ui.journal.JournalEntryDetailActivity_GeneratedInjector;
import com.bs.erp.pos.ui.journal.JournalEntryListActivity_GeneratedInjector;
import com.bs.erp.pos.ui.journal.JournalEntryViewModel_HiltModules;
import com.bs.erp.profile.view.ProfileFragment2_GeneratedInjector;
import com.bs.erp.profile.viewmodel.ProfileViewModel_HiltModules;
import com.bs.erp.signup.presentation.view.SignUpActivity_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Holder only: every member is a nested type. Adding a component means adding a nested class here
 * and listing its builder module in the parent component's module list.
 */
public final class MyApp_HiltComponents {
  /**
   * Private so the holder itself is never instantiated.
   */
  private MyApp_HiltComponents() {
  }

  /**
   * Listed by SingletonC, which makes ServiceC a direct child of the root component.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    /**
     * Exposes the Dagger-generated ServiceC.Builder under the general ServiceComponentBuilder
     * type, so anything requesting that type receives a builder for this subcomponent.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Listed by SingletonC, making ActivityRetainedC the other direct child of the root.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    /**
     * Same pattern as the service binding: a request for ActivityRetainedComponentBuilder resolves
     * to ActivityRetainedC.Builder.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Listed by ActivityRetainedC, so each ActivityC is built inside a retained component and can
   * resolve that component's bindings.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    /**
     * ActivityRetainedC hands this builder out through the ActivityComponentBuilderEntryPoint it
     * implements.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also listed by ActivityRetainedC, which makes ViewModelC a sibling of ActivityC rather than
   * its child.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    /**
     * Lets the general ViewModelComponentBuilder type resolve to ViewModelC.Builder.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Listed by ActivityC, placing ViewC directly under the activity component.
   */
  @Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    /**
     * ActivityC exposes this builder through the ViewComponentBuilderEntryPoint it implements.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Listed by ActivityC, so FragmentC is a child of the activity component and can use its
   * bindings.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    /**
     * ActivityC exposes this builder through its FragmentComponentBuilderEntryPoint.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Listed only by FragmentC, the single component that places ViewWithFragmentC beneath itself.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    /**
     * FragmentC exposes this builder through its ViewWithFragmentComponentBuilderEntryPoint.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Lists no modules, so any binding it resolves comes from SingletonC, its parent.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent {
    /**
     * Dagger generates the implementation. The builder inherits its methods from
     * ServiceComponentBuilder.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Holds the BindsModule half of each view model's module pair, while the matching KeyModule half
   * is listed in ActivityRetainedC. Adding a view model therefore means adding an entry in both
   * lists. Two SignupViewModel module classes from different packages appear here: one imported
   * and one fully qualified, because their simple names clash.
   */
  @Subcomponent(
      modules = {
          CreateShopViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          JournalEntryViewModel_HiltModules.BindsModule.class,
          ProductViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          RentalViewModel_HiltModules.BindsModule.class,
          SignupViewModel_HiltModules.BindsModule.class,
          com.bs.erp.signup.presentation.viewmodel.SignupViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Reached by callers through the ViewModelComponentBuilder binding in ViewModelCBuilderModule.
    @Subcomponent.Builder
    abstract interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Holds the lifecycle and SavedStateHandle modules and the KeyModule halves of the view model
   * pairs, one level above ViewModelC. Its two builder modules put ActivityC and ViewModelC
   * beneath it. The second SignupViewModel entry is fully qualified for the same name clash as in
   * ViewModelC.
   */
  @Subcomponent(
      modules = {
          CreateShopViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          JournalEntryViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          ProductViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          RentalViewModel_HiltModules.KeyModule.class,
          SignupViewModel_HiltModules.KeyModule.class,
          com.bs.erp.signup.presentation.viewmodel.SignupViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Dagger-generated implementation, bound to ActivityRetainedComponentBuilder in
    // ActivityRetainedCBuilderModule.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Implements one injector interface per listed activity, twelve in all, so the generated
   * component must supply each inject method. An activity absent from this list has no inject
   * method here. The two builder modules make FragmentC and ViewC children of this component.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      MainBoardActivity_GeneratedInjector,
      DisplayRentalPostActivity_GeneratedInjector,
      RentalActivity_GeneratedInjector,
      LoginActivity2_GeneratedInjector,
      LoginActivity_GeneratedInjector,
      PosMainActivity_GeneratedInjector,
      ManagementActivity_GeneratedInjector,
      CreateJournalEntryActivity_GeneratedInjector,
      JournalEntryDetailActivity_GeneratedInjector,
      JournalEntryListActivity_GeneratedInjector,
      SignUpActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Dagger-generated implementation, bound to ActivityComponentBuilder in
    // ActivityCBuilderModule.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Implements thirteen fragment injector interfaces and also the fragment entry point for default
   * view model factories. Its single module installs ViewWithFragmentC beneath it.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements ShopDialogFragment_GeneratedInjector,
      AccountsReportFragment_GeneratedInjector,
      CompanySetupFragment_GeneratedInjector,
      CreateShopDialogFragment_GeneratedInjector,
      CreateShopFragment_GeneratedInjector,
      EditShopDialogFragment_GeneratedInjector,
      LoginFragment_GeneratedInjector,
      MemoDialogFragment_GeneratedInjector,
      NewItemEntryFragment_GeneratedInjector,
      ProductDisplayListFragment_GeneratedInjector,
      SalesFragment_GeneratedInjector,
      SignupFragment_GeneratedInjector,
      ProfileFragment2_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Dagger-generated implementation, bound to FragmentComponentBuilder in
     * FragmentCBuilderModule.
     */
    @Subcomponent.Builder
    abstract interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Lists no modules, so ViewC adds no bindings of its own and relies on ActivityC and the
   * components above it.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    /**
     * Dagger-generated implementation, bound to ViewComponentBuilder in ViewCBuilderModule.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Lists no modules; every binding it resolves comes through FragmentC and the components above
   * that.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Dagger-generated implementation, bound to ViewWithFragmentComponentBuilder in
     * ViewWithFragmentCBuilderModule.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Root component listing ten modules. Three of them are different AppModule classes: one
   * imported and two fully qualified by package. The list also includes the two builder modules
   * that create ServiceC and ActivityRetainedC beneath it. The Singleton scope means
   * singleton-scoped bindings from these modules are created once per SingletonC instance. Because
   * it implements MyApp_GeneratedInjector, the application object is injected here.
   */
  @Component(
      modules = {
          ApiServiceModule.class,
          AppModule.class,
          com.bs.erp.profile.di.AppModule.class,
          com.bs.erp.signup.di.AppModule.class,
          ApplicationContextModule.class,
          CompanyModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          PermissionModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements MyApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }
}
