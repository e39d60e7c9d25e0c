/*
 * Provides the company stack as application singletons. A CompanyInfoManager is built on the
 * application context, and a CompanyApiService is built over the shared HttpClient. A
 * CompanyRepository combines both with the CompanyDao provided in AppModule.
 */
package com.bs.erp.pos.di

import android.content.Context

import com.bs.erp.pos.data.dao.CompanyDao
import com.bs.erp.pos.data.repository.CompanyRepository
import com.bs.erp.pos.network.CompanyApiService
import com.bs.erp.pos.network.CompanyApiServiceImpl
import com.bs.erp.pos.util.CompanyInfoManager

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import io.ktor.client.HttpClient

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object CompanyModule {

    @Provides
    @Singleton
    fun provideCompanyInfoManager(@ApplicationContext context: Context): CompanyInfoManager {
        return CompanyInfoManager(context)
    }
    
    @Provides
    @Singleton
    fun provideCompanyApiService(httpClient: HttpClient): CompanyApiService {
        return CompanyApiServiceImpl(httpClient)
    }
    
    /**
     * Every input is a singleton, so this repository shares its DAO, API client and info manager
     * with any other class that injects them.
     */
    @Provides
    @Singleton
    fun provideCompanyRepository(
        companyDao: CompanyDao,
        companyApiService: CompanyApiService,
        companyInfoManager: CompanyInfoManager
    ): CompanyRepository {
        return CompanyRepository(companyDao, companyApiService, companyInfoManager)
    }
}
