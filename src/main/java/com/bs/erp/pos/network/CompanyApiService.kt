/*
 * Declares suspending create, update, delete and lookup calls for company records; writes return a
 * Boolean, and lookup by id may return null.
 */
package com.bs.erp.pos.network

import com.bs.erp.pos.data.entity.CompanyEntity

interface CompanyApiService {
    suspend fun createCompany(company: CompanyEntity): Boolean
    suspend fun updateCompany(company: CompanyEntity): Boolean
    suspend fun deleteCompany(companyId: Long): Boolean
    suspend fun getCompanyById(companyId: Long): CompanyEntity?
    suspend fun getAllCompanies(): List<CompanyEntity>
    suspend fun uploadCompanyLogo(companyId: Long, logoUrl: String?): String?
}
