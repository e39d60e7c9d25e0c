/*
 * Wires the application-wide Hilt graph. The database is built once from the application context,
 * and each DAO is taken from that one database. The journal-entry DAOs feed a repository, then a
 * service, then an integration layer. Network services wrap the shared HttpClient. The product
 * service also gets the product DAO, so it can reach both remote and local data. Every provider is
 * singleton-scoped, so each type is created at most once per application and shared by all
 * injection points.
 */
package com.bs.erp.pos.di

import android.content.Context

import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.dao.AccountDao
import com.bs.erp.pos.data.dao.CompanyDao
import com.bs.erp.pos.data.dao.CustomerDao
import com.bs.erp.pos.data.dao.JournalEntryDao
import com.bs.erp.pos.data.dao.JournalEntryLineDao
import com.bs.erp.pos.data.dao.ProductDao
import com.bs.erp.pos.data.dao.RoleDao
import com.bs.erp.pos.data.dao.ShopDao
import com.bs.erp.pos.data.dao.StockReportDao
import com.bs.erp.pos.data.dao.SupplierDao
import com.bs.erp.pos.data.repository.JournalEntryRepository
import com.bs.erp.pos.data.repository.UserManagement
import com.bs.erp.pos.data.service.JournalEntryService
import com.bs.erp.pos.integration.JournalEntryIntegration
import com.bs.erp.pos.network.ProductApiRepositoryImpl
import com.bs.erp.pos.network.ProductApiService
import com.bs.erp.pos.network.ShopApiService
import com.bs.erp.pos.network.ShopApiServiceImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import io.ktor.client.HttpClient

import javax.inject.Singleton

/**
 * Installed in SingletonComponent, so these bindings live as long as the application. Dagger
 * resolves them by return type, so the order of declaration here does not set the order of
 * creation.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideShopApiService(httpClient: HttpClient): ShopApiService {
        return ShopApiServiceImpl(httpClient)
    }

    /**
     * Callers see only the ProductApiService interface, but the implementation behind it receives
     * both the HTTP client and the product DAO.
     */
    @Provides
    @Singleton
    fun provideProductApiService(
        httpClient: HttpClient,
        productDao: ProductDao
    ): ProductApiService {
        return ProductApiRepositoryImpl(httpClient, productDao)
    }

    /**
     * All the DAO providers ask for the same singleton AppDatabase, so every DAO reads and writes
     * one shared database instance.
     */
    @Provides
    @Singleton
    fun provideProductDao(appDatabase: AppDatabase): ProductDao {
        return appDatabase.productDao()
    }

    @Provides
    @Singleton
    fun provideJournalEntryDao(appDatabase: AppDatabase): JournalEntryDao {
        return appDatabase.journalEntryDao()
    }

    @Provides
    @Singleton
    fun provideJournalEntryLineDao(appDatabase: AppDatabase): JournalEntryLineDao {
        return appDatabase.journalEntryLineDao()
    }

    @Provides
    @Singleton
    fun provideAccountDao(appDatabase: AppDatabase): AccountDao {
        return appDatabase.accountDao()
    }

    @Provides
    @Singleton
    fun provideStockReportDao(appDatabase: AppDatabase): StockReportDao {
        return appDatabase.stockReportDao()
    }

    @Provides
    @Singleton
    fun provideSupplierDao(appDatabase: AppDatabase): SupplierDao {
        return appDatabase.supplierDao()
    }

    @Provides
    @Singleton
    fun provideCustomerDao(appDatabase: AppDatabase): CustomerDao {
        return appDatabase.customerDao()
    }

    @Provides
    @Singleton
    fun provideCompanyDao(appDatabase: AppDatabase): CompanyDao {
        return appDatabase.companyDao()
    }

    @Provides
    @Singleton
    fun provideRoleDao(appDatabase: AppDatabase): RoleDao {
        return appDatabase.roleDao()
    }

    @Provides
    @Singleton
    fun provideShopDao(appDatabase: AppDatabase): ShopDao {
        return appDatabase.shopDao()
    }

    /**
     * Both journal DAOs go into one repository, and the service and integration below each wrap
     * the layer before them. Requesting JournalEntryIntegration therefore builds the whole chain
     * once.
     */
    @Provides
    @Singleton
    fun provideJournalEntryRepository(
        journalEntryDao: JournalEntryDao,
        journalEntryLineDao: JournalEntryLineDao
    ): JournalEntryRepository {
        return JournalEntryRepository(journalEntryDao, journalEntryLineDao)
    }

    @Provides
    @Singleton
    fun provideJournalEntryService(journalEntryRepository: JournalEntryRepository): JournalEntryService {
        return JournalEntryService(journalEntryRepository)
    }

    @Provides
    @Singleton
    fun provideJournalEntryIntegration(journalEntryService: JournalEntryService): JournalEntryIntegration {
        return JournalEntryIntegration(journalEntryService)
    }

    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase {
        return AppDatabase.getDatabase(context)
    }

    /**
     * Takes the application context rather than a screen's context, because this singleton
     * outlives any single Activity.
     */
    @Provides
    @Singleton
    fun provideUserManagement(@ApplicationContext context: Context): UserManagement {
        return UserManagement(context)
    }

}
