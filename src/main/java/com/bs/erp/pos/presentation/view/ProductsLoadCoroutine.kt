/*
 * Returns the DAO's getAllProductsSync list as is, with no shop or code filtering.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.dao.ProductDao
import com.bs.erp.pos.data.entity.ProductEntity

private suspend fun productsLoadCoroutine(productDao: ProductDao):List<ProductEntity> {
 return productDao.getAllProductsSync()
}
