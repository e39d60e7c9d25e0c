/*
 * Holds the app's single Room database: the annotation lists every table Room creates and checks,
 * the abstract accessors hand out DAOs, and the companion object builds one shared instance on
 * first request. Call getDatabase before using any DAO; it wires in both migrations, so a file at
 * schema version 1 or 2 is upgraded step by step to 3. clearInstance closes that instance and
 * empties the slot, so the next getDatabase call opens the file again, and any DAO fetched earlier
 * stays bound to the closed database.
 */
package com.bs.erp.common.db

import android.annotation.SuppressLint
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.bs.erp.common.imageSaveToServer.entities.ImageEntity
import com.bs.erp.common.imageSaveToServer.repo.ImageDao
import com.bs.erp.mainManu.model.entities.MainMenu
import com.bs.erp.mainManu.model.repo.MenuDao
import com.bs.erp.pos.data.dao.AccountDao
import com.bs.erp.pos.data.dao.BrandDao
import com.bs.erp.pos.data.dao.CategoryDao
import com.bs.erp.pos.data.dao.ClosingEntryDao
import com.bs.erp.pos.data.dao.ClosingEntryLineDao
import com.bs.erp.pos.data.dao.CompanyDao
import com.bs.erp.pos.data.dao.CustomerDao
import com.bs.erp.pos.data.dao.ExpenseDao
import com.bs.erp.pos.data.dao.FinancialStatementDao
import com.bs.erp.pos.data.dao.JournalEntryDao
import com.bs.erp.pos.data.dao.JournalEntryLineDao
import com.bs.erp.pos.data.dao.MaterialReceiptDao
import com.bs.erp.pos.data.dao.OperationalCostAllocationDao
import com.bs.erp.pos.data.dao.OrderDetailDao
import com.bs.erp.pos.data.dao.OrderMasterDao
import com.bs.erp.pos.data.dao.PaymentDao
import com.bs.erp.pos.data.dao.PeriodDao
import com.bs.erp.pos.data.dao.PermissionDao
import com.bs.erp.pos.data.dao.ProductCostComponentDao
import com.bs.erp.pos.data.dao.ProductDao
import com.bs.erp.pos.data.dao.ProductExpenseAllocationDao
import com.bs.erp.pos.data.dao.PurchaseOrderDao
import com.bs.erp.pos.data.dao.RoleDao
import com.bs.erp.pos.data.dao.RolePermissionDao
import com.bs.erp.pos.data.dao.ShopDao
import com.bs.erp.pos.data.dao.StockDao
import com.bs.erp.pos.data.dao.StockReportDao
import com.bs.erp.pos.data.dao.SupplierDao
import com.bs.erp.pos.data.dao.TransactionDao
import com.bs.erp.pos.data.dao.UserCompanyShopDao
import com.bs.erp.pos.data.dao.UserDao
import com.bs.erp.pos.data.entity.AccountEntity
import com.bs.erp.pos.data.entity.BrandEntity
import com.bs.erp.pos.data.entity.CategoryEntity
import com.bs.erp.pos.data.entity.ClosingEntryEntity
import com.bs.erp.pos.data.entity.ClosingEntryLineEntity
import com.bs.erp.pos.data.entity.CompanyEntity
import com.bs.erp.pos.data.entity.CustomerEntity
import com.bs.erp.pos.data.entity.ExpenseEntity
import com.bs.erp.pos.data.entity.FinancialStatementEntity
import com.bs.erp.pos.data.entity.JournalEntryEntity
import com.bs.erp.pos.data.entity.JournalEntryLineEntity
import com.bs.erp.pos.data.entity.MaterialReceiptEntity
import com.bs.erp.pos.data.entity.OperationalCostAllocationEntity
import com.bs.erp.pos.data.entity.OrderDetailEntity
import com.bs.erp.pos.data.entity.OrderMasterEntity
import com.bs.erp.pos.data.entity.PaymentEntity
import com.bs.erp.pos.data.entity.PeriodEntity
import com.bs.erp.pos.data.entity.Permission
import com.bs.erp.pos.data.entity.ProductCostComponentEntity
import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.data.entity.ProductExpenseAllocationEntity
import com.bs.erp.pos.data.entity.PurchaseOrderEntity
import com.bs.erp.pos.data.entity.PurchaseOrderLineEntity
import com.bs.erp.pos.data.entity.Role
import com.bs.erp.pos.data.entity.RolePermission
import com.bs.erp.pos.data.entity.ShopEntity
import com.bs.erp.pos.data.entity.StockEntity
import com.bs.erp.pos.data.entity.StockReportEntity
import com.bs.erp.pos.data.entity.SupplierEntity
import com.bs.erp.pos.data.entity.TransactionEntity
import com.bs.erp.pos.data.entity.User
import com.bs.erp.pos.data.entity.UserCompanyShopEntity
import com.bs.erp.pos.data.entity.UserRole
import com.bs.erp.pos.data.entity.UserShop
import com.bs.erp.ui.gallery.model.entities.House
import com.bs.erp.ui.gallery.model.repo.HouseDao

/**
 * Room creates and validates one table per class in entities. If any of these classes changes its
 * columns, raise version and add a matching Migration in getDatabase, or opening an upgraded
 * install fails. Because exportSchema is false, Room writes no schema files, so there is no
 * exported history to test migrations against.
 */
@SuppressLint("RestrictedApi")
@Database(
    entities = [CompanyEntity::class, ShopEntity::class, ProductEntity::class, CategoryEntity::class, BrandEntity::class, 
               CustomerEntity::class, SupplierEntity::class, OrderMasterEntity::class, OrderDetailEntity::class,
               StockEntity::class, AccountEntity::class, TransactionEntity::class, StockReportEntity::class,
               MainMenu::class, Permission::class, Role::class, RolePermission::class,
               ExpenseEntity::class, MaterialReceiptEntity::class, PurchaseOrderEntity::class,
               JournalEntryEntity::class, JournalEntryLineEntity::class, ClosingEntryEntity::class, ClosingEntryLineEntity::class,
               PeriodEntity::class, PaymentEntity::class, User::class,
               OperationalCostAllocationEntity::class, ProductCostComponentEntity::class, ProductExpenseAllocationEntity::class,
               FinancialStatementEntity::class, PurchaseOrderLineEntity::class, UserRole::class, UserShop::class,
               UserCompanyShopEntity::class, House::class, ImageEntity::class],
    version = 3,
    exportSchema = false
)
/**
 * Room supplies the concrete subclass. Each abstract method here takes no parameters and returns a
 * DAO that runs against this database.
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun houseDao(): HouseDao
    abstract fun imageDao(): ImageDao
    abstract fun menuDao(): MenuDao

    // POS Core DAOs
    abstract fun companyDao(): CompanyDao
    abstract fun shopDao(): ShopDao
    abstract fun productDao(): ProductDao
    abstract fun categoryDao(): CategoryDao
    abstract fun brandDao(): BrandDao
    abstract fun customerDao(): CustomerDao
    abstract fun supplierDao(): SupplierDao

    // Order Management DAOs
    abstract fun orderMasterDao(): OrderMasterDao
    abstract fun orderDetailDao(): OrderDetailDao

    // Stock, accounting and permission DAOs
    abstract fun stockDao(): StockDao
    abstract fun accountDao(): AccountDao
    abstract fun TransactionDao(): TransactionDao
    abstract fun stockReportDao(): StockReportDao
    abstract fun permissionDao(): PermissionDao

    abstract fun expenseDao(): ExpenseDao
    abstract fun materialReceiptDao(): MaterialReceiptDao
    abstract fun purchaseOrderDao(): PurchaseOrderDao
    abstract fun paymentDao(): PaymentDao

    
    abstract fun financialStatementDao(): FinancialStatementDao
    abstract fun journalEntryDao(): JournalEntryDao
    abstract fun journalEntryLineDao(): JournalEntryLineDao
    abstract fun closingEntryDao(): ClosingEntryDao
    abstract fun closingEntryLineDao(): ClosingEntryLineDao
    abstract fun periodDao(): PeriodDao
    abstract fun roleDao(): RoleDao
    abstract fun rolePermissionDao(): RolePermissionDao
    abstract fun userCompanyShopDao(): UserCompanyShopDao
    abstract fun userDao(): UserDao

    abstract fun operationalCostAllocationDao(): OperationalCostAllocationDao
    abstract fun productCostComponentDao(): ProductCostComponentDao
    abstract fun productExpenseAllocationDao(): ProductExpenseAllocationDao
    
    companion object {
        /**
         * The write to INSTANCE is visible to the unlocked read in getDatabase on every other
         * thread.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null
        
        /**
         * Double-checked locking: the fast path returns an existing instance without locking, and
         * only early callers contend for the lock. Example: two threads both see null, so one
         * builds the database while the other waits; the waiter then finds INSTANCE set and
         * returns it, so only one database object is opened on the file.
         */
        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // This re-check inside the lock stops a thread that waited here from building a
                // second database on the same file.
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "needs_app_database"
                )
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                    .fallbackToDestructiveMigrationOnDowngrade()
                    .build()
                // INSTANCE is assigned only after build returns, so the unlocked read never sees a
                // half-built database.
                INSTANCE = instance
                instance
            }
        }
        
        /**
         * The old instance is closed before the slot is emptied, so the file is released and the
         * next getDatabase call builds a new instance.
         */
        fun clearInstance() {
            synchronized(this) {
                INSTANCE?.close()
                INSTANCE = null
            }
        }
    }
}

/**
 * Adds the loyalty columns for version 2. SQLite accepts a new NOT NULL column only with a
 * default, and every existing row takes that default: each current shop gets loyaltyEarnAmount
 * 100, loyaltyEarnPoints 0.6 and loyaltyPointValue 1, while products, customers and orders start
 * at 0. Column names, types and nullability must match the entity fields exactly, because Room
 * compares the migrated tables with the entities and throws on any difference.
 */
val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE products ADD COLUMN loyaltyEligible INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE shops ADD COLUMN loyaltyEnabled INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE shops ADD COLUMN loyaltyEarnAmount REAL NOT NULL DEFAULT 100")
        database.execSQL("ALTER TABLE shops ADD COLUMN loyaltyEarnPoints REAL NOT NULL DEFAULT 0.6")
        database.execSQL("ALTER TABLE shops ADD COLUMN loyaltyPointValue REAL NOT NULL DEFAULT 1")
        database.execSQL("ALTER TABLE customers ADD COLUMN loyaltyPoints REAL NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE order_master ADD COLUMN loyaltyEligibleAmount REAL NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE order_master ADD COLUMN loyaltyPointsEarned REAL NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE order_master ADD COLUMN loyaltyPointsPrevious REAL NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE order_master ADD COLUMN loyaltyPointsRedeemed REAL NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE order_master ADD COLUMN loyaltyRedeemAmount REAL NOT NULL DEFAULT 0")
    }
}

/**
 * Adds the two redeem thresholds for version 3, so existing shop rows get 500 and 1000. A fresh
 * install runs no migration; Room creates the version 3 tables directly from the entities.
 */
val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE shops ADD COLUMN loyaltyRedeemSmall REAL NOT NULL DEFAULT 500")
        database.execSQL("ALTER TABLE shops ADD COLUMN loyaltyRedeemLarge REAL NOT NULL DEFAULT 1000")
    }
}
