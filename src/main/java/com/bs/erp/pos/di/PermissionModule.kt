/*
 * Builds the permission singletons in dependency order. PermissionManager reads roles and shops
 * through the DAOs from AppModule, ShopSelectionManager wraps it, and ProductAccessManager takes
 * both. The PDF generator sits outside that chain and needs only the application context.
 */
package com.bs.erp.pos.di

import android.content.Context

import com.bs.erp.pos.data.dao.RoleDao
import com.bs.erp.pos.data.dao.ShopDao
import com.bs.erp.pos.util.PermissionManager
import com.bs.erp.pos.util.ProductAccessManager
import com.bs.erp.pos.util.ShopSelectionManager
import com.bs.erp.pos.util.UnifiedPdfGenerator

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object PermissionModule {

    @Provides
    @Singleton
    fun providePermissionManager(
        roleDao: RoleDao,
        shopDao: ShopDao
    ): PermissionManager {
        return PermissionManager(roleDao, shopDao)
    }

    @Provides
    @Singleton
    fun provideShopSelectionManager(
        permissionManager: PermissionManager
    ): ShopSelectionManager {
        return ShopSelectionManager(permissionManager)
    }

    /**
     * ProductAccessManager gets the same PermissionManager instance that ShopSelectionManager
     * holds, since both come from one singleton binding.
     */
    @Provides
    @Singleton
    fun provideProductAccessManager(
        permissionManager: PermissionManager,
        shopSelectionManager: ShopSelectionManager
    ): ProductAccessManager {
        return ProductAccessManager(permissionManager, shopSelectionManager)
    }

    /**
     * The application context keeps this singleton from pinning an Activity.
     */
    @Provides
    @Singleton
    fun provideUnifiedPdfGenerator(
        @ApplicationContext context: Context
    ): UnifiedPdfGenerator {
        return UnifiedPdfGenerator(context)
    }
}
