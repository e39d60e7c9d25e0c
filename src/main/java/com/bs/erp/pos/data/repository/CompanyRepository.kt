/*
 * Keeps company records in a local database, mirrors changes to a web API, and works out which
 * company is current for display. Each write goes to the DAO first, then the remote call runs
 * inside a try/catch, so a network failure is printed and swallowed and the local change stays.
 * When the remote create or update gets through, the local row is rewritten with isSynced = 1.
 * Reads of the current company go through getCompanyInfo, which tries the stored id, then the
 * first active company, then the manager's saved copy.
 */
package com.bs.erp.pos.data.repository

import com.bs.erp.pos.data.dao.CompanyDao
import com.bs.erp.pos.data.entity.CompanyEntity
import com.bs.erp.pos.network.CompanyApiService
import com.bs.erp.pos.util.CompanyInfoManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class CompanyRepository @Inject constructor(
    private val companyDao: CompanyDao,
    private val companyApiService: CompanyApiService,
    private val companyInfoManager: CompanyInfoManager
) {
    
    fun getAllActiveCompanies(): Flow<List<CompanyEntity>> {
        return companyDao.getAllActiveCompanies()
    }
    
    suspend fun getCompanyById(companyId: Long): CompanyEntity? {
        return companyDao.getCompanyById(companyId)
    }

    suspend fun getCompanyByCode(companyCode: String): CompanyEntity? {
        return companyDao.getCompanyByCode(companyCode)
    }

    /**
     * The returned id always comes from the local insert, whatever the API does; the synced copy
     * sets companyId to that id so the update targets the inserted row.
     */
    suspend fun insertCompany(company: CompanyEntity): Long {
        val id = companyDao.insertCompany(company)
        // attempt to sync to web API (best-effort)
        try {
            val ok = companyApiService.createCompany(company)
            // A false result throws nothing, so the row keeps whatever isSynced value the caller
            // passed.
            if (ok) {
                // mark local record as synced
                companyDao.updateCompany(company.copy(companyId = id, isSynced = 1))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return id
    }
    
    suspend fun updateCompany(company: CompanyEntity) {
        // Update local DB first
        companyDao.updateCompany(company)
        // Then update remote
        try {
            companyApiService.updateCompany(company)
            // Runs only if the API call did not throw; its return value is not checked.
            companyDao.updateCompany(company.copy(isSynced = 1))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * The local row is gone even when the remote delete fails, and nothing here records the
     * failure for a retry.
     */
    suspend fun deleteCompany(companyId: Long) {
        // Delete locally first
        companyDao.deleteCompany(companyId)
        // Then delete remotely
        try {
            companyApiService.deleteCompany(companyId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    suspend fun getActiveCompanyCount(): Int {
        return companyDao.getActiveCompanyCount()
    }
    
    suspend fun getDefaultCompany(): CompanyEntity? {
        return companyDao.getFirstActiveCompany()
    }
    
    suspend fun setCurrentCompany(companyId: Long) {
        companyInfoManager.setCompanyId(companyId)
    }
    
    // Company Info Manager Methods
    fun saveCompanyInfo(company: CompanyEntity) {
        companyInfoManager.saveCompanyInfo(company)
    }
    
    suspend fun getCompanyInfo(): CompanyEntity? {
        // First try the stored current company id
        val companyId = companyInfoManager.getCompanyId()
        // An id of zero or below counts as unset, so the lookup is skipped; for example, a stored
        // 0 goes straight to the first active company.
        if (companyId > 0) {
            val company = companyDao.getCompanyById(companyId)
            if (company != null) {
                return company
            }
        }
        
        // If not found, get the first active company from database
        val defaultCompany = getDefaultCompany()
        // Also covers a stored id whose row no longer exists: the first active company replaces it
        // and its id is saved, so later calls succeed in the first branch.
        return if (defaultCompany != null) {
            // Remember it as the current company for future use
            setCurrentCompany(defaultCompany.companyId)
            defaultCompany
        } else {
            // If no company in database, return the stored company info
            companyInfoManager.getCompanyInfo()
        }
    }
    
    suspend fun getCompanyName(): String? {
        // Each getter runs the whole getCompanyInfo chain, which may save a new current id; a
        // field that is null on the resolved entity falls back to the manager's separately stored
        // value.
        return getCompanyInfo()?.companyName ?: companyInfoManager.getCompanyName()
    }
    
    suspend fun getCompanyAddress(): String? {
        return getCompanyInfo()?.address ?: companyInfoManager.getCompanyAddress()
    }
    
    suspend fun getCompanyPhone(): String? {
        return getCompanyInfo()?.phone ?: companyInfoManager.getCompanyPhone()
    }
    
    suspend fun getCompanyEmail(): String? {
        return getCompanyInfo()?.email ?: companyInfoManager.getCompanyEmail()
    }
    
    suspend fun getCompanyWebsite(): String? {
        return getCompanyInfo()?.website ?: companyInfoManager.getCompanyWebsite()
    }
    
    suspend fun getCompanyCode(): String? {
        return getCompanyInfo()?.companyCode ?: companyInfoManager.getCompanyCode()
    }
    
    suspend fun getCompanyLogo(): String? {
        return getCompanyInfo()?.logoUrl ?: companyInfoManager.getCompanyLogo()
    }
    
    fun setCompanyLogo(logoUrl: String?) {
        companyInfoManager.setCompanyLogo(logoUrl)
    }

    suspend fun uploadCompanyLogo(companyId: Long, logoUrl: String?): String? {
        return try {
            val url = companyApiService.uploadCompanyLogo(companyId, logoUrl)
            if (url != null) {
                companyInfoManager.setCompanyLogo(url)
                // also persist to local DB if company exists
                val company = companyDao.getCompanyById(companyId)
                if (company != null) {
                    // store null when the returned url is blank
                    val updated = company.copy(logoUrl = if (url.isBlank()) null else url, isSynced = 1)
                    companyDao.updateCompany(updated)
                }
            }
            // Gives the API's url when it is non-null, otherwise the logoUrl passed in, and the
            // catch returns that same input.
            url ?: logoUrl
        } catch (e: Exception) {
            e.printStackTrace()
            logoUrl
        }
    }
}
