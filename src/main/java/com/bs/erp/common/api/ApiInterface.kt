/*
 * Defines the app's HTTP contract as a Retrofit interface, where each method describes one
 * form-encoded POST to a path relative to a base URL read at runtime. A caller first gets an
 * implementation from one of the companion `create` overloads. Each overload builds a new OkHttp
 * client with an interceptor and fixed timeouts, a lenient Gson converter, and a base URL that is
 * upgraded from http to https. Each method returns an unexecuted `Call`, so nothing goes over the
 * network until the caller runs `execute` or `enqueue`, and the JSON reply is then parsed into the
 * declared response type. Many methods fill the `ApiKey` header from a default argument evaluated
 * on every call. The online reporting methods instead take the key as a required first argument.
 */
package com.bs.erp.common.api

import com.bs.erp.access.AcknowledgeNoticeResponse
import com.bs.erp.access.CompanyLogoUploadResponse
import com.bs.erp.access.CompanySettingsResponse
import com.bs.erp.access.CreateUserResponse
import com.bs.erp.access.NoticeBoardResponse
import com.bs.erp.access.OfflineDataResponse
import com.bs.erp.access.OnlinePoDetailResponse
import com.bs.erp.access.OnlinePoMetaResponse
import com.bs.erp.access.OnlinePoOrderActionResponse
import com.bs.erp.access.OnlinePoOrdersResponse
import com.bs.erp.access.OnlinePoProductsResponse
import com.bs.erp.access.OnlinePoShopListResponse
import com.bs.erp.access.SetRolePermissionsResponse
import com.bs.erp.access.SimpleApiResponse
import com.bs.erp.access.SubAdminEarningsResponse
import com.bs.erp.access.SupportHomeResponse
import com.bs.erp.access.TrainingCatalogResponse
import com.bs.erp.access.UserAccessResponse
import com.bs.erp.access.UserPermissionsResponse
import com.bs.erp.common.response.VersionValidationResponse
import com.bs.erp.localmarket.LocalMarketMyOrdersResponse
import com.bs.erp.localmarket.LocalMarketOrderDetailResponse
import com.bs.erp.login.response.LoginResponse
import com.bs.erp.mainManu.response.MenuResponse
import com.bs.erp.pos.data.response.BrandResponse
import com.bs.erp.pos.data.response.CategoryResponse
import com.bs.erp.pos.data.response.CompanySyncResponse
import com.bs.erp.pos.data.response.OrderSyncResponse
import com.bs.erp.pos.data.response.ProductResponse
import com.bs.erp.pos.data.response.ShopDataSyncResponse
import com.bs.erp.pos.data.response.ShopMutationResponse
import com.bs.erp.pos.data.response.ShopResponse
import com.bs.erp.pos.data.response.SupplierResponse
import com.bs.erp.pos.model.online.OnlineComprehensiveReportResponse
import com.bs.erp.pos.model.online.OnlineExpensesResponse
import com.bs.erp.pos.model.online.OnlineFinancialStatementResponse
import com.bs.erp.pos.model.online.OnlineOrderDetailsResponse
import com.bs.erp.pos.model.online.OnlinePartyStatementResponse
import com.bs.erp.pos.model.online.OnlinePaymentsResponse
import com.bs.erp.pos.model.online.OnlinePeriodStatementsResponse
import com.bs.erp.pos.model.online.OnlinePeriodsResponse
import com.bs.erp.pos.model.online.OnlinePurchaseHistoryResponse
import com.bs.erp.pos.model.online.OnlineTransactionHistoryResponse
import com.bs.erp.print.Houseresponse
import com.bs.erp.subscription.model.SubscriptionPlansResponse
import com.bs.erp.subscription.model.SubscriptionSubmitResponse
import com.bs.erp.ui.gallery.response.HouseDataSyncResponse
import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface ApiInterface {
    /**
     * Uses the v3 path, while every other endpoint here is under v5. The `apiKey` default is a
     * Kotlin default argument, so `Config.getApiKeyDynamic()` runs when the method is called, not
     * when the instance is created. A key that changes after `create` is therefore picked up by
     * later calls.
     */
    @FormUrlEncoded
    @POST("api/v3/user_info")
    fun fetchUserInfo(@Field("emp_id") employId: Int, @Field("country_id") countryId: Int, @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()):

            Call<LoginResponse>

    /**
     * Gson parses the reply as a JSON array of strings. The `"email"` field is filled from the
     * `Int` parameter and sent as its decimal text. This method declares no `ApiKey` header
     * parameter of its own.
     */
    @FormUrlEncoded
    @POST("api/v5/getImagelist")
    fun getImageUrls(@Field("email") employId: Int, @Field("country_id") countryId: Int, @Field("version_code") version_code: Int):
            Call<List<String>>

    /**
     * The nullable credentials and device fields are dropped from the body when null.
     * `country_id`, `hris_status`, `version_code` and `ck_imei` are plain `Int`s and are always
     * sent. No `ApiKey` header parameter is declared here either.
     */
    @FormUrlEncoded
    @POST("api/v5/needs_login")
    fun login(@Field("email") username: String?, @Field("password") password: String?,@Field("device_imei") imei: String?,
              @Field("country_id") country_id: Int, @Field("device_name") deviceName: String?, @Field("hris_status") htisStatus: Int,
              @Field("version_code") versionCode: Int,@Field("ck_imei") isCheckImei: Int): Call<LoginResponse>

    /**
     * `menuId` is sent under the form key `amng_id` and `roleId` under `role_id`. `staffId`
     * travels as `email` and is omitted when null.
     */
    @FormUrlEncoded
    @POST("api/v5/getMemuListPos")
    fun fetchMenu(@Field("emp_id") employId: Int, @Field("email") staffId: String?, @Field("country_id") countryId: Int,
                  @Field("amng_id") menuId: Int, @Field("role_id") roleId: Int,
                  @Field("version_code") version_code: Int,@Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()):
            Call<MenuResponse>



    /**
     * This fetch and the product, supplier, category and brand fetches below share one shape:
     * employee id as `aemp_id`, a nullable `email`, country, version and the defaulted key. Only
     * the path and the response model differ between them.
     */
    @FormUrlEncoded
    @POST("api/v5/Get_ShopData")
    fun fetchShopData(@Field("aemp_id") employId: Int, @Field("email") email: String?,
                      @Field("country_id") countryId: Int, @Field("version_code") version_code: Int,@Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()):
            Call<ShopResponse>

    /**
     * Same form fields as `fetchShopData`. The JSON reply is parsed into `ProductResponse`.
     */
    @FormUrlEncoded
    @POST("api/v5/Get_ProductData")
    fun fetchProductData(@Field("aemp_id") employId: Int, @Field("email") email: String?,
                         @Field("country_id") countryId: Int, @Field("version_code") version_code: Int,@Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()):
            Call<ProductResponse>

    /**
     * Same form fields as `fetchShopData`. The JSON reply is parsed into `SupplierResponse`.
     */
    @FormUrlEncoded
    @POST("api/v5/Get_SupplierData")
    fun fetchSupplierData(@Field("aemp_id") employId: Int, @Field("email") email: String?,
                          @Field("country_id") countryId: Int, @Field("version_code") version_code: Int,@Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()):
            Call<SupplierResponse>

    /**
     * Unlike its sibling fetches, this one sends no `email` field, and its reply is parsed into
     * `Houseresponse`.
     */
    @FormUrlEncoded
    @POST("api/v5/Get_HouseData")
    fun fetchHouseData(@Field("aemp_id") employId: Int, @Field("country_id") countryId: Int,
                       @Field("version_code") version_code: Int,@Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()):
            Call<Houseresponse>

    /**
     * Same form fields as `fetchShopData`. The JSON reply is parsed into `CategoryResponse`.
     */
    @FormUrlEncoded
    @POST("api/v5/Get_categoryData")
    fun fetchCategoryData(@Field("aemp_id") employId: Int, @Field("email") email: String?,
                          @Field("country_id") countryId: Int, @Field("version_code") version_code: Int,@Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()):
            Call<CategoryResponse>

    /**
     * Same form fields as `fetchShopData`. The JSON reply is parsed into `BrandResponse`.
     */
    @FormUrlEncoded
    @POST("api/v5/Get_brandData")
    fun fetchBrandData(@Field("aemp_id") employId: Int, @Field("email") email: String?,
                       @Field("country_id") countryId: Int, @Field("version_code") version_code: Int,@Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()):
            Call<BrandResponse>




    /**
     * `lineData` is whatever serialized text the caller built; it goes under `shop_data` as one
     * form value. Braces, quotes and commas in it are percent-encoded in the body. If it is null,
     * the key is missing from the request altogether.
     */
    @FormUrlEncoded
    @POST("api/v5/shop_sync")
    fun syncShopData(
        @Field("aemp_id") employId: Int,
        @Field("country_id") countryId: Int,
        @Field("email") email: String?,
        @Field("shop_data") lineData: String?,
        @Field("version_code") version_code: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic(),
    ): Call<ShopDataSyncResponse>

    /**
     * Same pattern as the shop sync, but under the key `companies_data`, and the reply has its own
     * `CompanySyncResponse` model.
     */
    @FormUrlEncoded
    @POST("api/v5/company_sync")
    fun syncCompanyData(
        @Field("aemp_id") employId: Int,
        @Field("country_id") countryId: Int,
        @Field("email") email: String?,
        @Field("companies_data") lineData: String?,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic(),
    ): Call<CompanySyncResponse>

    /**
     * Parsed into `ShopDataSyncResponse`, the same model used by the shop, supplier, category and
     * brand syncs. A change to that model affects how all five replies are read.
     */
    @FormUrlEncoded
    @POST("api/v5/product_sync")
    fun syncProductData(@Field("aemp_id") employId: Int, @Field("country_id") countryId: Int,
                     @Field("email") email: String?, @Field("product_data") lineData: String? , @Field("version_code") version_code: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic(),): Call<ShopDataSyncResponse>

    /**
     * The payload key is `house_data`, and the reply has its own `HouseDataSyncResponse` model
     * rather than the shared shop sync model.
     */
    @FormUrlEncoded
    @POST("api/v5/house_sync")
    fun syncHouseData(@Field("aemp_id") employId: Int, @Field("country_id") countryId: Int,
                      @Field("email") email: String?, @Field("house_data") lineData: String?,@Field("version_code") version_code: Int,@Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()): Call<HouseDataSyncResponse>
    /**
     * The payload goes under the plural key `suppliers_data`. The reply is read with the shared
     * `ShopDataSyncResponse` model.
     */
    @FormUrlEncoded
    @POST("api/v5/supplier_sync")
    fun syncSupplierData(@Field("aemp_id") userId: Int, @Field("country_id") contId: Int,
                         @Field("email") email: String?, @Field("suppliers_data") supplierData: String?,@Field("version_code") version_code: Int,@Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()): Call<ShopDataSyncResponse>

    /**
     * The payload key is `categories_data`, plural like the supplier sync. The reply uses the
     * shared `ShopDataSyncResponse` model.
     */
    @FormUrlEncoded
    @POST("api/v5/category_sync")
    fun syncCategoryData(@Field("aemp_id") employId: Int, @Field("country_id") countryId: Int,
                         @Field("email") email: String?, @Field("categories_data") lineData: String?,@Field("version_code") version_code: Int,@Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()): Call<ShopDataSyncResponse>

    /**
     * The payload key is `brands_data`, and the reply is again parsed with the shared
     * `ShopDataSyncResponse` model.
     */
    @FormUrlEncoded
    @POST("api/v5/brand_sync")
    fun syncBrandData(@Field("aemp_id") employId: Int, @Field("country_id") countryId: Int,
                      @Field("email") email: String?, @Field("brands_data") lineData: String?,@Field("version_code") version_code: Int,@Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()): Call<ShopDataSyncResponse>

    /**
     * Orders go under `orders_data`, and the reply is parsed into `OrderSyncResponse`, separate
     * from the master-data sync replies.
     */
    @FormUrlEncoded
    @POST("api/v5/order_sync")
    fun syncOrders(@Field("aemp_id") employId: Int, @Field("country_id") countryId: Int,
                   @Field("email") email: String?, @Field("orders_data") lineData: String?,@Field("version_code") version_code: Int,@Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()): Call<OrderSyncResponse>

    /**
     * `shopId` is nullable, so passing null sends the delete with no `shop_id` field. `brand_id`
     * is a `Long` and is always present. The brand, category, shop and supplier deletes all return
     * `ShopMutationResponse`.
     */
    @FormUrlEncoded
    @POST("api/v5/brand_delete")
    fun deleteBrand(
        @Field("aemp_id") employId: Int,
        @Field("country_id") countryId: Int,
        @Field("email") email: String?,
        @Field("brand_id") brandId: Long,
        @Field("name") name: String?,
        @Field("shop_id") shopId: Int?,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<ShopMutationResponse>

    /**
     * Mirrors `deleteBrand` field for field, except that the id is sent as `category_id`.
     */
    @FormUrlEncoded
    @POST("api/v5/category_delete")
    fun deleteCategory(
        @Field("aemp_id") employId: Int,
        @Field("country_id") countryId: Int,
        @Field("email") email: String?,
        @Field("category_id") categoryId: Long,
        @Field("name") name: String?,
        @Field("shop_id") shopId: Int?,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<ShopMutationResponse>

    /**
     * Here `shop_id` is a non-null `Int` that is always sent, and there is no `name` field, unlike
     * the other three deletes.
     */
    @FormUrlEncoded
    @POST("api/v5/shop_delete")
    fun deleteShop(
        @Field("aemp_id") employId: Int,
        @Field("country_id") countryId: Int,
        @Field("email") email: String?,
        @Field("shop_id") shopId: Int,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<ShopMutationResponse>

    /**
     * Mirrors `deleteBrand`, with the id under `supplier_id`. The nullable `shopId` is omitted
     * when null.
     */
    @FormUrlEncoded
    @POST("api/v5/supplier_delete")
    fun deleteSupplier(
        @Field("aemp_id") userId: Int,
        @Field("country_id") contId: Int,
        @Field("email") email: String?,
        @Field("supplier_id") id: Long,
        @Field("name") name: String?,
        @Field("shop_id") shopId: Int?,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<ShopMutationResponse>

    /**
     * Returns the raw `ResponseBody` with no Gson conversion, so the caller reads the reply as
     * bytes or text itself. The nullable Firebase user id and token are dropped from the body when
     * null.
     */
    @FormUrlEncoded
    @POST("api/v5/UpdateFirebaseChatId")
    fun updateFirebaseChatId(@Field("email") email : String?, @Field("country_id") countryId : Int,
                             @Field("fb_user_id")  fbUserId : String?, @Field("fb_token") fbToken : String?, @Field("version_code") versionCode : Int,
                             @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()): Call<ResponseBody>

    /**
     * `email` is a non-null `String` here, so Kotlin callers must supply it and it is always in
     * the body. The same holds for the other `email: String` endpoints below.
     */
    @FormUrlEncoded
    @POST("api/v5/getUserAccess")
    fun fetchUserAccess(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<UserAccessResponse>

    /**
     * `month` and `user_view` are optional filters. When null, they are simply absent from the
     * form.
     */
    @FormUrlEncoded
    @POST("api/v5/getSubAdminEarnings")
    fun fetchSubAdminEarnings(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("month") month: String?,
        @Field("user_view") userView: String?,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<SubAdminEarningsResponse>

    /**
     * Declares no `ApiKey` header parameter, unlike the neighbouring subscription and notice
     * calls.
     */
    @FormUrlEncoded
    @POST("api/v5/getSubscriptionPlans")
    fun fetchSubscriptionPlans(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("version_code") versionCode: Int
    ): Call<SubscriptionPlansResponse>

    /**
     * `planId` is sent under the key `plan`. `billing` and `transaction_id` are omitted when null.
     */
    @FormUrlEncoded
    @POST("api/v5/submitSubscriptionPayment")
    fun submitSubscriptionPayment(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("plan") planId: Int,
        @Field("billing") billing: String?,
        @Field("transaction_id") transactionId: String?,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<SubscriptionSubmitResponse>

    /**
     * Sends only country, email and version. The notice list comes back parsed into
     * `NoticeBoardResponse`.
     */
    @FormUrlEncoded
    @POST("api/v5/getNoticeBoard")
    fun getNoticeBoard(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<NoticeBoardResponse>

    /**
     * `notice_id` is a `Long` and is always sent. Acknowledging a notice therefore needs an id the
     * caller already holds, for example one taken from `getNoticeBoard`.
     */
    @FormUrlEncoded
    @POST("api/v5/acknowledgeNotice")
    fun acknowledgeNotice(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("notice_id") noticeId: Long,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<AcknowledgeNoticeResponse>

    /**
     * `ticket_id` is a non-null `Long`, so it is always sent and cannot be left out by passing
     * null.
     */
    @FormUrlEncoded
    @POST("api/v5/getSupportHome")
    fun getSupportHome(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("ticket_id") ticketId: Long,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<SupportHomeResponse>

    /**
     * Every ticket field is a non-null `String`, so all of them are always posted, even empty
     * ones. The reply uses the same `SupportHomeResponse` model as `getSupportHome`.
     */
    @FormUrlEncoded
    @POST("api/v5/createSupportTicket")
    fun createSupportTicket(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("name") name: String,
        @Field("contact_email") contactEmail: String,
        @Field("mobile") mobile: String,
        @Field("category") category: String,
        @Field("priority") priority: String,
        @Field("subject") subject: String,
        @Field("message") message: String,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<SupportHomeResponse>

    /**
     * Returns `SimpleApiResponse`, the same model used by `submitAgentRequest` and
     * `submitPermanentJobRequest`.
     */
    @FormUrlEncoded
    @POST("api/v5/closeSupportTicket")
    fun closeSupportTicket(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("ticket_id") ticketId: Long,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<SimpleApiResponse>

    /**
     * `module` is an optional filter that is omitted when null.
     */
    @FormUrlEncoded
    @POST("api/v5/getTrainingCatalog")
    fun getTrainingCatalog(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("module") module: String?,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<TrainingCatalogResponse>

    /**
     * `email` identifies the acting user, while the account being created is named by
     * `new_username`. `permission_ids` is one string whose format the caller decides, and it is
     * dropped if null. `role_id` and `shop_id` are `Long` and always sent.
     */
    @FormUrlEncoded
    @POST("api/v5/createUser")
    fun createUser(
        @Field("country_id") countryId: Int,
        @Field("email") actingEmail: String,
        @Field("new_username") newUsername: String,
        @Field("password") password: String,
        @Field("name") name: String,
        @Field("mobile") mobile: String?,
        @Field("role_id") roleId: Long,
        @Field("shop_id") shopId: Long,
        @Field("permission_ids") permissionIds: String?,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<CreateUserResponse>

    /**
     * Reads permissions for the account given by `user_id`, on behalf of the user given by
     * `email`.
     */
    @FormUrlEncoded
    @POST("api/v5/getUserPermissions")
    fun getUserPermissions(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("user_id") userId: Long,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<UserPermissionsResponse>

    /**
     * Replies are parsed into `SetRolePermissionsResponse`, the same model used by
     * `setRolePermissions`. The user-level and role-level writes are read identically.
     */
    @FormUrlEncoded
    @POST("api/v5/setUserPermissions")
    fun setUserPermissions(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("user_id") userId: Long,
        @Field("permission_ids") permissionIds: String?,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<SetRolePermissionsResponse>

    /**
     * Same form as `setUserPermissions`, except that the target is `role_id` instead of `user_id`.
     */
    @FormUrlEncoded
    @POST("api/v5/setRolePermissions")
    fun setRolePermissions(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("role_id") roleId: Long,
        @Field("permission_ids") permissionIds: String?,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<SetRolePermissionsResponse>

    /**
     * `password` and `mobile` are nullable, so passing null leaves those keys out of the body. The
     * other identity fields, including `company_id`, are always sent. The reply shares
     * `CreateUserResponse` with `createUser` and `deleteUser`.
     */
    @FormUrlEncoded
    @POST("api/v5/updateUser")
    fun updateUser(
        @Field("country_id") countryId: Int,
        @Field("email") actingEmail: String,
        @Field("user_id") userId: Long,
        @Field("target_username") targetUsername: String,
        @Field("password") password: String?,
        @Field("name") name: String,
        @Field("mobile") mobile: String?,
        @Field("role_id") roleId: Long,
        @Field("shop_id") shopId: Long,
        @Field("company_id") companyId: Long,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<CreateUserResponse>

    /**
     * The target is identified by both `user_id` and `target_username`. The reply uses the
     * `CreateUserResponse` model.
     */
    @FormUrlEncoded
    @POST("api/v5/deleteUser")
    fun deleteUser(
        @Field("country_id") countryId: Int,
        @Field("email") actingEmail: String,
        @Field("user_id") userId: Long,
        @Field("target_username") targetUsername: String,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<CreateUserResponse>

    /**
     * Sends a `logo_url` string as an ordinary form field, not file bytes; nothing here is
     * multipart. The field is omitted when null.
     */
    @FormUrlEncoded
    @POST("api/v5/company_logo_upload")
    fun uploadCompanyLogo(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("company_id") companyId: Long,
        @Field("logo_url") logoUrl: String?,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<CompanyLogoUploadResponse>

    /**
     * Sends two separate integers, `country_id` and `countryidentity`, taken from two separate
     * arguments. The reply is parsed into `VersionValidationResponse`.
     */
    @FormUrlEncoded
    @POST("api/v5/check_version_subscription")
    fun checkVersionAndSubscription(
        @Field("country_id") countryId: Int,
        @Field("countryidentity") countryidentity: Int,
        @Field("email") email: String,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<VersionValidationResponse>

    /**
     * Only identity and version are posted. Everything returned is parsed into
     * `OfflineDataResponse`.
     */
    @FormUrlEncoded
    @POST("api/v5/getOfflineData")
    fun fetchOfflineData(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<OfflineDataResponse>

    /**
     * The five filter strings are nullable, and each null filter is removed from the body rather
     * than sent empty. The reply type `OnlinePoOrdersResponse` is shared with `getMyOnlineOrders`.
     */
    @FormUrlEncoded
    @POST("api/v5/getIncomingOnlineOrders")
    fun getIncomingOnlineOrders(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("shop_id") shopId: Long,
        @Field("status") status: String?,
        @Field("payment_status") paymentStatus: String?,
        @Field("date_from") dateFrom: String?,
        @Field("date_to") dateTo: String?,
        @Field("order_source") orderSource: String?,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<OnlinePoOrdersResponse>

    /**
     * Narrower than the incoming list: it has no `payment_status` or `order_source` filter. Null
     * filters are omitted from the body.
     */
    @FormUrlEncoded
    @POST("api/v5/getMyOnlineOrders")
    fun getMyOnlineOrders(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("shop_id") shopId: Long,
        @Field("status") status: String?,
        @Field("date_from") dateFrom: String?,
        @Field("date_to") dateTo: String?,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<OnlinePoOrdersResponse>

    /**
     * `order_id` is a `Long` here, like the other online PO actions below.
     */
    @FormUrlEncoded
    @POST("api/v5/getOnlinePoDetail")
    fun getOnlinePoDetail(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("order_id") orderId: Long,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<OnlinePoDetailResponse>

    /**
     * Posts only the order id with identity fields. The reply uses `OnlinePoOrderActionResponse`,
     * shared by the PO actions and the local market order creation.
     */
    @FormUrlEncoded
    @POST("api/v5/agreeOnlinePoOffline")
    fun agreeOnlinePoOffline(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("order_id") orderId: Long,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<OnlinePoOrderActionResponse>

    /**
     * `autoCreateUnmapped` defaults to 0 and sits after `versionCode`, so a positional call can
     * stop at `versionCode`. For example, `receiveOnlinePo(c, e, 42L, v)` posts `order_id=42` and
     * `auto_create_unmapped=0`.
     */
    @FormUrlEncoded
    @POST("api/v5/receiveOnlinePo")
    fun receiveOnlinePo(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("order_id") orderId: Long,
        @Field("version_code") versionCode: Int,
        @Field("auto_create_unmapped") autoCreateUnmapped: Int = 0,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<OnlinePoOrderActionResponse>

    /**
     * `saveAsPermanent` has a default but comes before the required `versionCode`. A positional
     * call must pass it explicitly, and relying on the default requires naming `versionCode =`.
     */
    @FormUrlEncoded
    @POST("api/v5/deliverOnlinePo")
    fun deliverOnlinePo(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("order_id") orderId: Long,
        @Field("save_as_permanent") saveAsPermanent: Int = 0,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<OnlinePoOrderActionResponse>

    /**
     * `amount` is a `Double` and is sent as its Kotlin string form. For example, 1500.0 is posted
     * as "1500.0", and 12000000.0 as "1.2E7". `save_as_permanent` again precedes the required
     * `versionCode`.
     */
    @FormUrlEncoded
    @POST("api/v5/payOnlinePo")
    fun payOnlinePo(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("order_id") orderId: Long,
        @Field("amount") amount: Double,
        @Field("payment_method") paymentMethod: String,
        @Field("payment_reference") paymentReference: String?,
        @Field("payment_date") paymentDate: String?,
        @Field("save_as_permanent") saveAsPermanent: Int = 0,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<OnlinePoOrderActionResponse>

    /**
     * `items` is a caller-built JSON string, non-null and always sent. Both `buyer_shop_id` and
     * `seller_shop_id` are required `Long` values.
     */
    @FormUrlEncoded
    @POST("api/v5/createOnlinePo")
    fun createOnlinePo(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("buyer_shop_id") buyerShopId: Long,
        @Field("seller_shop_id") sellerShopId: Long,
        @Field("items") itemsJson: String,
        @Field("notes") notes: String?,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<OnlinePoOrderActionResponse>

    /**
     * Takes no order or shop arguments, only identity and version.
     */
    @FormUrlEncoded
    @POST("api/v5/getOnlinePoMeta")
    fun getOnlinePoMeta(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<OnlinePoMetaResponse>

    /**
     * `search` is optional and omitted when null. The reply model `OnlinePoProductsResponse` is
     * also used by `getLocalMarketShopProducts`.
     */
    @FormUrlEncoded
    @POST("api/v5/getOnlinePoShopProducts")
    fun getOnlinePoShopProducts(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("seller_shop_id") sellerShopId: Long,
        @Field("search") search: String?,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<OnlinePoProductsResponse>

    /**
     * Lists shops relative to `buyer_shop_id`. The reply type `OnlinePoShopListResponse` is shared
     * with `getLocalMarketShops`.
     */
    @FormUrlEncoded
    @POST("api/v5/getOnlinePoShops")
    fun getOnlinePoShops(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("buyer_shop_id") buyerShopId: Long,
        @Field("search") search: String?,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<OnlinePoShopListResponse>

    /**
     * Local market order list, filtered by the optional `status`, `date_from` and `date_to`. There
     * is no shop id field.
     */
    @FormUrlEncoded
    @POST("api/v5/getMyLocalMarketOrders")
    fun getMyLocalMarketOrders(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("status") status: String?,
        @Field("date_from") dateFrom: String?,
        @Field("date_to") dateTo: String?,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<LocalMarketMyOrdersResponse>

    /**
     * Replies are parsed into `LocalMarketOrderDetailResponse`, which `confirmLocalMarketReceived`
     * also returns.
     */
    @FormUrlEncoded
    @POST("api/v5/getMyLocalMarketOrderDetail")
    fun getMyLocalMarketOrderDetail(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("order_id") orderId: Long,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<LocalMarketOrderDetailResponse>

    /**
     * Because it returns the same detail model as `getMyLocalMarketOrderDetail`, a caller can read
     * the order state after confirmation from this single reply.
     */
    @FormUrlEncoded
    @POST("api/v5/confirmLocalMarketReceived")
    fun confirmLocalMarketReceived(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("order_id") orderId: Long,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<LocalMarketOrderDetailResponse>

    /**
     * Three optional filters (`search`, `shop_type`, `shop_category`) are each omitted when null.
     * The reply is read with the online PO shop list model.
     */
    @FormUrlEncoded
    @POST("api/v5/getLocalMarketShops")
    fun getLocalMarketShops(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("search") search: String?,
        @Field("shop_type") shopType: String?,
        @Field("shop_category") shopCategory: String?,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<OnlinePoShopListResponse>

    /**
     * Same form as `getOnlinePoShopProducts`, posted to the local market path.
     */
    @FormUrlEncoded
    @POST("api/v5/getLocalMarketShopProducts")
    fun getLocalMarketShopProducts(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("seller_shop_id") sellerShopId: Long,
        @Field("search") search: String?,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<OnlinePoProductsResponse>

    /**
     * Unlike `createOnlinePo`, this sends no `buyer_shop_id`, only the seller, the items JSON and
     * optional notes.
     */
    @FormUrlEncoded
    @POST("api/v5/createLocalMarketOrder")
    fun createLocalMarketOrder(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("seller_shop_id") sellerShopId: Long,
        @Field("items") itemsJson: String,
        @Field("notes") notes: String?,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<OnlinePoOrderActionResponse>

    /**
     * The non-null `message` is always posted. The reply is parsed as `SimpleApiResponse`.
     */
    @FormUrlEncoded
    @POST("api/v5/submitAgentRequest")
    fun submitAgentRequest(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("message") message: String,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<SimpleApiResponse>

    /**
     * Identical form to `submitAgentRequest`, differing only in the path.
     */
    @FormUrlEncoded
    @POST("api/v5/submitPermanentJobRequest")
    fun submitPermanentJobRequest(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("message") message: String,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<SimpleApiResponse>

    /**
     * Starts the group of reporting calls that take `apiKey` as a required, non-null first
     * argument with no default. Callers must pass the key themselves, in first position.
     * `order_id` is an `Int` here, while the PO calls use `Long`.
     */
    @FormUrlEncoded
    @POST("api/v5/getOnlineOrderDetails")
    fun getOnlineOrderDetails(
        @Header("ApiKey") apiKey: String,
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("order_id") orderId: Int,
        @Field("shop_id") shopId: Long,
        @Field("company_id") companyId: Long,
        @Field("version_code") versionCode: Int
    ): Call<OnlineOrderDetailsResponse>

    /**
     * Both dates are non-null and always sent. `salesman_id` and `due_only` are plain `Int`
     * values, so a value is always posted for them as well.
     */
    @FormUrlEncoded
    @POST("api/v5/getOnlineTransactionHistory")
    fun getOnlineTransactionHistory(
        @Header("ApiKey") apiKey: String,
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("date_from") dateFrom: String,
        @Field("date_to") dateTo: String,
        @Field("shop_id") shopId: Long,
        @Field("company_id") companyId: Long,
        @Field("salesman_id") salesmanId: Int,
        @Field("due_only") dueOnly: Int,
        @Field("version_code") versionCode: Int
    ): Call<OnlineTransactionHistoryResponse>

    /**
     * Selects a statement set by the `Int` `period_id`. The caller can list the valid periods with
     * `getOnlineAccountingPeriods`.
     */
    @FormUrlEncoded
    @POST("api/v5/getOnlinePeriodStatements")
    fun getOnlinePeriodStatements(
        @Header("ApiKey") apiKey: String,
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("period_id") periodId: Int,
        @Field("version_code") versionCode: Int
    ): Call<OnlinePeriodStatementsResponse>

    /**
     * Needs only the explicit key, country, email and version.
     */
    @FormUrlEncoded
    @POST("api/v5/getOnlineAccountingPeriods")
    fun getOnlineAccountingPeriods(
        @Header("ApiKey") apiKey: String,
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("version_code") versionCode: Int
    ): Call<OnlinePeriodsResponse>

    /**
     * The dates are nullable here, so a null bound is absent from the body. `shop_id` and
     * `company_id` are always sent.
     */
    @FormUrlEncoded
    @POST("api/v5/getOnlineComprehensiveReport")
    fun getOnlineComprehensiveReport(
        @Header("ApiKey") apiKey: String,
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("date_from") dateFrom: String?,
        @Field("date_to") dateTo: String?,
        @Field("shop_id") shopId: Long,
        @Field("company_id") companyId: Long,
        @Field("version_code") versionCode: Int
    ): Call<OnlineComprehensiveReportResponse>

    /**
     * `statement_type` and both dates are required strings. The report form is chosen by the
     * string the caller passes.
     */
    @FormUrlEncoded
    @POST("api/v5/getOnlineFinancialStatement")
    fun getOnlineFinancialStatement(
        @Header("ApiKey") apiKey: String,
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("statement_type") statementType: String,
        @Field("date_from") dateFrom: String,
        @Field("date_to") dateTo: String,
        @Field("shop_id") shopId: Long,
        @Field("company_id") companyId: Long,
        @Field("version_code") versionCode: Int
    ): Call<OnlineFinancialStatementResponse>

    /**
     * Same optional-date form as the comprehensive report, parsed into `OnlineExpensesResponse`.
     */
    @FormUrlEncoded
    @POST("api/v5/getOnlineExpenses")
    fun getOnlineExpenses(
        @Header("ApiKey") apiKey: String,
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("date_from") dateFrom: String?,
        @Field("date_to") dateTo: String?,
        @Field("shop_id") shopId: Long,
        @Field("company_id") companyId: Long,
        @Field("version_code") versionCode: Int
    ): Call<OnlineExpensesResponse>

    /**
     * `statement_for` and `party_id` pick whose statement is returned. The date bounds are
     * optional.
     */
    @FormUrlEncoded
    @POST("api/v5/getOnlinePartyStatement")
    fun getOnlinePartyStatement(
        @Header("ApiKey") apiKey: String,
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("statement_for") statementFor: String,
        @Field("party_id") partyId: Long,
        @Field("date_from") dateFrom: String?,
        @Field("date_to") dateTo: String?,
        @Field("shop_id") shopId: Long,
        @Field("company_id") companyId: Long,
        @Field("version_code") versionCode: Int
    ): Call<OnlinePartyStatementResponse>

    /**
     * Both dates are required here, unlike the expenses and payments reports.
     */
    @FormUrlEncoded
    @POST("api/v5/getOnlinePurchaseHistory")
    fun getOnlinePurchaseHistory(
        @Header("ApiKey") apiKey: String,
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("date_from") dateFrom: String,
        @Field("date_to") dateTo: String,
        @Field("shop_id") shopId: Long,
        @Field("company_id") companyId: Long,
        @Field("version_code") versionCode: Int
    ): Call<OnlinePurchaseHistoryResponse>

    /**
     * Four optional filters (two dates, `party_type` and `payment_type`) are each dropped when
     * null.
     */
    @FormUrlEncoded
    @POST("api/v5/getOnlinePayments")
    fun getOnlinePayments(
        @Header("ApiKey") apiKey: String,
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("date_from") dateFrom: String?,
        @Field("date_to") dateTo: String?,
        @Field("party_type") partyType: String?,
        @Field("payment_type") paymentType: String?,
        @Field("shop_id") shopId: Long,
        @Field("company_id") companyId: Long,
        @Field("version_code") versionCode: Int
    ): Call<OnlinePaymentsResponse>

    /**
     * Sends no `version_code` field. `vat_percent` and `profit_margin` are `Long`, so only whole
     * numbers can be posted; a caller holding 7.5 must convert it before calling.
     */
    @FormUrlEncoded
    @POST("api/v5/saveCompanySettings")
    fun saveCompanySettings(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("currency") currency: String?,
        @Field("vat_percent") vatPercent: Long,
        @Field("profit_margin") profitMargin: Long,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<CompanySettingsResponse>
    /**
     * `mapping` is a caller-built JSON string, always sent. The reply is parsed with the shared PO
     * action model.
     */
    @FormUrlEncoded
    @POST("api/v5/mapOnlinePoLines")
    fun mapOnlinePoLines(
        @Field("country_id") countryId: Int,
        @Field("email") email: String,
        @Field("order_id") orderId: Long,
        @Field("mapping") mappingJson: String,
        @Field("version_code") versionCode: Int,
        @Header("ApiKey") apiKey: String? = Config.getApiKeyDynamic()
    ): Call<OnlinePoOrderActionResponse>

    /**
     * Builds implementations of this interface. Each `create` call makes a new OkHttp client, Gson
     * instance and Retrofit instance, so nothing is cached and separate instances do not share a
     * connection pool.
     */
    companion object {
        // `DMS_URL` and `HRIS_BASE` are fixed addresses. The `create` overloads shown here take
        // their base URL from `getBASE_URL` instead.
        const val DMS_URL = "http://coreapi.example/"
        const val HRIS_BASE = "http://hris.example:8696/"
        // A single string in `"Name:value"` form, with the header name and value joined by a
        // colon.
        const val HEADERS = "ApiKey:YOUR_API_KEY"
        const val HEADERS_CONTENT_TYPE = "Content-Type:application/json"

        // Shared client setup for the `Long` and zero-argument `create` overloads. A zero or
        // negative `timeoutSeconds` falls back to a 30 second connect timeout. For example, 0
        // gives 30 seconds and 15 gives 15 seconds.
        private fun buildClient(timeoutSeconds: Long = 0L): OkHttpClient {
            return OkHttpClient.Builder().apply {
                // Added as an application interceptor, so it runs once per call and sees the
                // request after Retrofit has applied the method's annotations and headers.
                addInterceptor(ApiKeyInterceptor.okHttp())
                connectTimeout(if (timeoutSeconds <= 0L) 30L else timeoutSeconds, TimeUnit.SECONDS)
                // The read and write limits are fixed whatever timeout was passed. They bound the
                // wait for each individual read or write, not the total length of the exchange.
                readTimeout(60, TimeUnit.SECONDS)
                writeTimeout(30, TimeUnit.SECONDS)
            }.build()
        }

        // Because `create()` with no arguments picks the zero-parameter overload, this one is
        // reached only with a `Long` argument. For example, `create(20L)` sets a 20 second connect
        // timeout.
        fun create(timeOutDuration: Long = 0): ApiInterface {
            val base_URL = getBASE_URL()

            // Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted
            // names or single-quoted strings.
            val gson = GsonBuilder().setLenient().create()
            val client = buildClient(timeOutDuration)
            return Retrofit.Builder().client(client).addConverterFactory(GsonConverterFactory.create(gson)).baseUrl(base_URL)
                .build().create(ApiInterface::class.java)
        }

        // Chosen for a plain `create()` call, since Kotlin prefers the candidate that needs no
        // default arguments. It always uses the 30 second connect timeout from `buildClient`.
        fun create(): ApiInterface {
            val base_URL = getBASE_URL()

            val gson = GsonBuilder().setLenient().create()
            val client = buildClient()
            return Retrofit.Builder().client(client).addConverterFactory(GsonConverterFactory.create(gson)).baseUrl(base_URL)
                .build().create(ApiInterface::class.java)
        }

        // Any Int argument, including a literal such as create(15), resolves to this overload
        // rather than the Long one. The value sets the connect timeout as in the Long overload,
        // the base URL comes from getBASE_URL, and Gson is the lenient instance.
        fun create(timeOutDuration: Int = 0): ApiInterface {
            // This overload builds its client inline instead of calling `buildClient`. A change to
            // the timeouts or interceptors in `buildClient` does not reach calls that pass an
            // `Int`.
            val httpClient = OkHttpClient.Builder().apply {
                addInterceptor(ApiKeyInterceptor.okHttp())
                // For example, 15 gives 15 seconds, and 0 or -5 gives the 30 second fallback.
                connectTimeout(if (timeOutDuration <= 0) 30L else timeOutDuration.toLong(), TimeUnit.SECONDS)
                readTimeout(60, TimeUnit.SECONDS)
                writeTimeout(30, TimeUnit.SECONDS)
            }
            val client = httpClient.build()
            // Builds its own lenient Gson and reads `getBASE_URL()` again, matching what the other
            // two overloads produce.
            val retrofit = Retrofit.Builder().client(client).addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                .baseUrl(getBASE_URL()).build()
            return retrofit.create(ApiInterface::class.java)
        }

        // Read afresh on every `create` call. A new stored `base_url` takes effect on the next
        // `create`, while implementations built earlier keep their old base.
        fun getBASE_URL(): String {
            val base = SpManager.getSpString("base_url", "https://erp.example/")
            if (base.isNullOrBlank()) return base.orEmpty()
            // Upgrade saved plain-HTTP base URLs to HTTPS
            return if (base.startsWith("http://")) "https://" + base.removePrefix("http://") else base
        }
    }

}
