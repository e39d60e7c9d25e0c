/*
 * Builds StockReportService objects for Dagger from three data access providers: stock report,
 * product and supplier. The get method takes one value from each provider and passes them through
 * newInstance to the constructor. The create method wraps the providers without building anything.
 */
package com.bs.erp.pos.service;

import com.bs.erp.pos.data.dao.ProductDao;
import com.bs.erp.pos.data.dao.StockReportDao;
import com.bs.erp.pos.data.dao.SupplierDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StockReportService_Factory implements Factory<StockReportService> {
  private final Provider<StockReportDao> stockReportDaoProvider;

  private final Provider<ProductDao> productDaoProvider;

  private final Provider<SupplierDao> supplierDaoProvider;

  public StockReportService_Factory(Provider<StockReportDao> stockReportDaoProvider,
      Provider<ProductDao> productDaoProvider, Provider<SupplierDao> supplierDaoProvider) {
    this.stockReportDaoProvider = stockReportDaoProvider;
    this.productDaoProvider = productDaoProvider;
    this.supplierDaoProvider = supplierDaoProvider;
  }

  @Override
  public StockReportService get() {
    // The arguments follow the constructor's order (stock report, product, supplier), and a new
    // service is built on every call.
    return newInstance(stockReportDaoProvider.get(), productDaoProvider.get(), supplierDaoProvider.get());
  }

  public static StockReportService_Factory create(Provider<StockReportDao> stockReportDaoProvider,
      Provider<ProductDao> productDaoProvider, Provider<SupplierDao> supplierDaoProvider) {
    return new StockReportService_Factory(stockReportDaoProvider, productDaoProvider, supplierDaoProvider);
  }

  public static StockReportService newInstance(StockReportDao stockReportDao, ProductDao productDao,
      SupplierDao supplierDao) {
    return new StockReportService(stockReportDao, productDao, supplierDao);
  }
}
