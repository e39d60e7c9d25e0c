/*
 * Pushes local company rows that need syncing to the server in one batch, then reconciles local
 * keys with the ids the server sends back. uploadUnsynced reads the current user, turns each
 * company into a map, serializes the list to JSON and calls the sync endpoint synchronously. On
 * success it runs applyMappings inside a Room transaction. applyMappings either updates a company
 * in place or passes it to rekeyCompany, which repoints shops and user-company-shop links before
 * moving the row to its server id. Missing user data, a rejected response or any exception yields
 * false instead of throwing.
 */
package com.bs.erp.common

import android.content.Context
import androidx.room.withTransaction
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.CompanyEntity
import com.bs.erp.pos.data.response.CompanySyncResponse
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import timber.log.Timber

/**
 * Uploads unsynced companies (table id 210) and applies the server id mappings
 * returned by the sync call.
 */
object CompanyUploader {

    /**
     * Blocks the calling thread through Retrofit's execute and runBlocking, so callers must not
     * run it on the main thread. Returns true when there is nothing to upload.
     */
    fun uploadUnsynced(context: Context): Boolean {
        val db = AppDatabase.getDatabase(context)
        val user = User.getInstance(context).get() ?: return false
        val localUserId = user.id
        val contId = user.contId
        val localUserName = user.aempUsnm ?: return false

        return try {
            // Only positive ids are sent; rows with id 0 or below are skipped and never marked
            // synced here.
            val dirty = db.companyDao().getItemsToSync().filter { it.companyId > 0L }
            if (dirty.isEmpty()) {
                Timber.d("CompanyUploader: no companies to upload")
                return true
            }

            // localId repeats companyId so the server can echo it in its mappings, which
            // applyMappings looks up. vatPercent and profitMargin come from app settings, not the
            // entity, so every company in one batch carries the same values.
            val dataArray = dirty.map { c ->
                mapOf(
                    "companyId" to c.companyId,
                    "localId" to c.companyId,
                    "companyName" to c.companyName,
                    "companyCode" to c.companyCode,
                    "description" to c.description,
                    "address" to c.address,
                    "city" to c.city,
                    "state" to c.state,
                    "country" to c.country,
                    "postalCode" to c.postalCode,
                    "phone" to c.phone,
                    "email" to c.email,
                    "website" to c.website,
                    "taxId" to c.taxId,
                    "registrationNumber" to c.registrationNumber,
                    "logoUrl" to c.logoUrl,
                    "currency" to c.currency,
                    "timezone" to c.timezone,
                    "dateFormat" to c.dateFormat,
                    "fiscalYearStart" to c.fiscalYearStart,
                    "vatPercent" to SettingsManager.getVat(context),
                    "profitMargin" to SettingsManager.getProfitMargin(context),
                    "isActive" to c.isActive,
                    "createdBy" to (c.createdBy ?: localUserId.toLong())
                )
            }
            val json = Gson().toJson(dataArray)
            val response = ApiInterface.create(0)
                .syncCompanyData(localUserId, contId, localUserName, json, 210)
                .execute()

            // Needs both an HTTP success and success == true in the body. A 2xx response whose
            // body says false counts as a failure, and nothing is marked synced.
            if (response.isSuccessful && response.body()?.success == true) {
                val mappings = response.body()?.data?.mappings.orEmpty()
                // The transaction makes rekeying and marking atomic. If any step throws, the rows
                // stay dirty and the catch returns false.
                runBlocking { db.withTransaction { applyMappings(db, dirty, mappings, localUserId.toLong()) } }
                Timber.d("CompanyUploader: uploaded ${dirty.size} companies, mappings=${mappings.size}")
                true
            } else {
                // Prefers the raw error body, then the body's message, then the HTTP status
                // message.
                val err = response.errorBody()?.string()
                    ?: response.body()?.message
                    ?: response.message()
                Timber.e("CompanyUploader failed: $err")
                false
            }
        } catch (e: Exception) {
            Timber.e(e, "CompanyUploader error: ${e.message}")
            false
        }
    }

    private suspend fun applyMappings(
        db: AppDatabase,
        uploaded: List<CompanyEntity>,
        mappings: List<CompanySyncResponse.IdMapping>,
        actingUserId: Long
    ) {
        // If two mappings share a localId, associateBy keeps the last one.
        val idMap = mappings.associateBy { it.localId }
        val syncedLocalIds = mutableListOf<Long>()

        uploaded.forEach { local ->
            val map = idMap[local.companyId]
            // Example: localId 5 with serverId 120 leads to a rekey to 120. With no mapping, or
            // serverId 0, the row keeps id 5 and is updated in place.
            val serverId = (map?.serverId ?: 0L).takeIf { it > 0 } ?: local.companyId
            if (serverId != local.companyId) {
                rekeyCompany(db, local, serverId, actingUserId)
                // The new id is recorded because the row under the old id is deleted.
                syncedLocalIds += serverId
            } else {
                db.companyDao().updateCompany(
                    local.copy(
                        createdBy = local.createdBy ?: actingUserId.toLong(),
                        updatedAt = System.currentTimeMillis(),
                        isActive = true
                    )
                )
                syncedLocalIds += local.companyId
            }
        }

        if (syncedLocalIds.isNotEmpty()) {
            // distinct stops an id from being passed twice when two local rows map to the same
            // server id.
            db.companyDao().markItemsAsSynced(syncedLocalIds.distinct())
        }
    }

    private suspend fun rekeyCompany(
        db: AppDatabase,
        local: CompanyEntity,
        serverId: Long,
        actingUserId: Long
    ) {
        // 1) Shops reference companyId — repoint them BEFORE deleting the local row.
        db.shopDao().rekeyCompanyId(local.companyId, serverId)

        // 2) UserCompanyShop rows reference companyId — repoint them too.
        db.userCompanyShopDao().rekeyCompanyId(local.companyId, serverId)

        // 3) Now safe to move the company row to its server id.
        val existingAtServerId = db.companyDao().getCompanyById(serverId)
        // The copy is built before the delete so it keeps all the local data.
        val serverRow = local.copy(
            companyId = serverId,
            createdBy = local.createdBy ?: actingUserId.toLong(),
            updatedAt = System.currentTimeMillis(),
            isActive = true
        )

        if (local.companyId != serverId) {
            db.companyDao().hardDeleteCompany(local.companyId)
        }
        // If a row already exists at the server id, it is overwritten with this company's local
        // data instead of being inserted.
        if (existingAtServerId == null) db.companyDao().insertCompany(serverRow)
        else db.companyDao().updateCompany(serverRow)

        Timber.d("CompanyUploader: rekeyed company ${local.companyId} → $serverId")
    }
}
