/*
 * Suspending create, update and delete calls for shops, each returning a Boolean; delete takes a
 * request object.
 */
package com.bs.erp.pos.network

import com.bs.erp.pos.data.entity.ShopEntity
import com.bs.erp.pos.model.DeleteRequestData

interface ShopApiService {
    suspend fun createShop(shop: ShopEntity): Boolean
    suspend fun updateShop(shop: ShopEntity): Boolean
    suspend fun deleteShop(updatedSignupRequest: DeleteRequestData): Boolean
}
