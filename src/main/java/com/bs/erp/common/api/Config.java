/*
 * Holds the server endpoint paths as string constants, returns the stored user's token, and checks
 * whether any network is connected. getApiKeyDynamic and the static initializer both build a User
 * from the application context held by MyApp, so that context must exist before either can produce
 * a user. getApiKeyDynamic builds a fresh User on every call, so it sees the latest stored login,
 * while the static field is filled at most once, when the class loads. isConnectedToInternet is
 * the only instance method, so callers need a Config object for it; every other member is static.
 */
package com.bs.erp.common.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bs.erp.MyApp;
import com.bs.erp.common.User;

public class Config {

    public static final String API_KEY = "YOUR_API_KEY";

    /**
     * Builds a new User on each call instead of reading the static field, so a token saved after
     * class loading is still found. It returns the token only when user.get() gives a record and
     * that record's token is non-null, and an empty string otherwise, so callers never receive
     * null.
     */
    public static String getApiKeyDynamic() {
        User user = new User(MyApp.Companion.getAppContext());
        // user.get() is called once for the null check and again for each later read, and both
        // conditions must hold or the else branch runs.
        if (user.get() != null && user.get().getAempUtkn() != null) {
            return user.get().getAempUtkn();
        } else {
            return "";
        }
    }

    /**
     * This is the only full address here, with scheme and host, and its trailing slash lets a path
     * segment be appended directly.
     */
    public static final String API_TIME = "http://worldtimeapi.org/api/timezone/";

    /**
     * The remaining constants carry no scheme or host, so each forms a full address only once it
     * is joined to a base address. Each value is sent exactly as written, including its spelling
     * and case.
     */
    public static final String API_MENU = "api/v5/getMemuListPos";
    public static final String API_PRODUCTS = "api/v3/product_info_data";
    public static final String API_FOC_DATA = "api/v3/foc_data";
    public static final String API_COMMON_DATA = "api/v3/common_data";
    /**
     * The version segment differs per endpoint (v1, v3, v5), so a path cannot be rebuilt by
     * changing only its name part. Each constant must be kept whole.
     */
    public static final String API_GPS_TRACK = "api/v1/trackGPS";
    public static final String API_CHECK_STATUS = "api/v3/app_status";
    public static final String API_IMAGE_URL = "api/v5/getImagelist";
    public static final String API_FAKE_GPS = "api/v3/getFakeGpsApps";
    public static final String API_USER_INFO = "api/v3/user_info";
    public static final String API_VERSION_VALIDATION = "api/v5/check_version_subscription";
    public static final String API_Shop_DATA = "api/v5/Get_ShopData";
    public static final String API_Shop_SYNC = "api/v5/shop_sync";
    public static final String API_brand_DATA = "api/v5/Get_brandData";

    public static final String API_shop_create = "api/v5/shop_create";
    public static final String API_shop_update = "api/v5/shop_update";
    public static final String API_shop_delete = "api/v5/shop_delete";
    public static final String API_sinUpUserSave = "api/v5/CreateUserData";
    public static final String API_rentalCreatePostSave = "api/v5/rentalCreatePostSave";

    public static final String API_brand_SYNC = "api/v5/brand_sync";
    public static final String API_BRAND_DELETE = "api/v5/brand_delete";

    /**
     * Product, category and supplier each have a fetch path, a sync path and a delete path, and
     * editing one constant changes only that one request.
     */
    public static final String API_Product_DATA = "api/v5/Get_ProductData";
    public static final String API_Product_SYNC = "api/v5/product_sync";
    public static final String API_PRODUCT_DELETE = "api/v5/product_delete";
    public static final String API_category_DATA = "api/v5/Get_categoryData";
    public static final String API_category_SYNC = "api/v5/category_sync";
    public static final String API_CATEGORY_DELETE = "api/v5/category_delete";
    public static final String API_Supplier_DATA = "api/v5/Get_SupplierData";
    public static final String API_Supplier_SYNC = "api/v5/supplier_sync";
    public static final String API_Supplier_DELETE = "api/v5/supplier_delete";

    public static final String API_DropDownData = "api/v5/DropDownData";
    public static final String API_RentalDataDisplay = "api/v5/RentalDataDisplay";
    public static final String API_HOUSE_DATA = "api/v5/Get_HouseData";

    public static final String API_HOUSE_SYNC = "api/v5/house_sync";

    public static final String API_ORDER_SYNC = "api/v5/order_sync";


    public static final String API_LOGIN = "api/v5/needs_login";
    public static final String API_UpdateProfile = "api/v5/UpdateProfile";


    public static final String API_UpdateFirebaseChatId = "api/v5/UpdateFirebaseChatId";

    public static final String API_FetchProfile = "api/v5/FetchProfile";

    public static final String API_COMPANY_SYNC = "api/v5/company_sync";
    public static final String API_COMPANY_LOGO_UPLOAD = "api/v5/company_logo_upload";
    public static final String API_OFFLINE_DATA = "api/v5/getOfflineData";

    public static final String API_CREATE_USER = "api/v5/createUser";
    public static final String API_CREATE_SUPPORT_TICKET = "api/v5/createSupportTicket";
    public static final String API_CLOSE_SUPPORT_TICKET = "api/v5/closeSupportTicket";

    public static final String API_DELETE_USER = "api/v5/deleteUser";
    public static final String API_UPDATE_USER = "api/v5/updateUser";

    public static final String API_USER_ACCESS = "api/v5/getUserAccess";
    public static final String API_SAVE_COMPANY_SETTINGS = "api/v5/saveCompanySettings";
    public static final String API_SET_ROLE_PERMISSIONS = "api/v5/setRolePermissions";
    public static final String API_SET_USER_PERMISSIONS = "api/v5/setUserPermissions";
    public static final String API_GET_USER_PERMISSIONS = "api/v5/getUserPermissions";

    public static final String API_ONLINE_PO_META = "api/v5/getOnlinePoMeta";
    public static final String API_ONLINE_PO_SHOPS = "api/v5/getOnlinePoShops";
    public static final String API_ONLINE_PO_SHOP_PRODUCTS = "api/v5/getOnlinePoShopProducts";
    public static final String API_MY_ONLINE_ORDERS = "api/v5/getMyOnlineOrders";
    public static final String API_ONLINE_ORDER_DETAILS = "api/v5/getOnlineOrderDetails";
    public static final String API_CREATE_ONLINE_PO = "api/v5/createOnlinePo";
    public static final String API_INCOMING_ONLINE_ORDERS = "api/v5/getIncomingOnlineOrders";

    public static final String API_ONLINE_PO_DETAIL = "api/v5/getOnlinePoDetail";
    public static final String API_MAP_ONLINE_PO_LINES = "api/v5/mapOnlinePoLines";
    public static final String API_AGREE_ONLINE_PO_OFFLINE = "api/v5/agreeOnlinePoOffline";
    public static final String API_DELIVER_ONLINE_PO = "api/v5/deliverOnlinePo";
    public static final String API_RECEIVE_ONLINE_PO = "api/v5/receiveOnlinePo";
    public static final String API_PAY_ONLINE_PO = "api/v5/payOnlinePo";

    public static final String API_GET_NOTICE_BOARD = "api/v5/getNoticeBoard";
    public static final String API_ACKNOWLEDGE_NOTICE = "api/v5/acknowledgeNotice";
    public static final String API_GET_TRAINING_CATALOG = "api/v5/getTrainingCatalog";
    public static final String API_GET_SUPPORT_HOME = "api/v5/getSupportHome";

    public static final String API_LOCAL_MARKET_SHOPS = "api/v5/getLocalMarketShops";
    public static final String API_LOCAL_MARKET_SHOP_PRODUCTS = "api/v5/getLocalMarketShopProducts";
    public static final String API_CREATE_LOCAL_MARKET_ORDER = "api/v5/createLocalMarketOrder";
    public static final String API_MY_LOCAL_MARKET_ORDERS = "api/v5/getMyLocalMarketOrders";
    public static final String API_MY_LOCAL_MARKET_ORDER_DETAIL = "api/v5/getMyLocalMarketOrderDetail";
    public static final String API_CONFIRM_LOCAL_MARKET_RECEIVED = "api/v5/confirmLocalMarketReceived";

    public static final String API_SUBSCRIPTION_PLANS = "api/v5/getSubscriptionPlans";
    public static final String API_SUBSCRIBE_PAYMENT = "api/v5/submitSubscriptionPayment";

    public static final String API_SUBMIT_PERMANENT_JOB_REQUEST = "api/v5/submitPermanentJobRequest";
    public static final String API_SUBMIT_AGENT_REQUEST = "api/v5/submitAgentRequest";
    public static final String API_SUB_ADMIN_EARNINGS = "api/v5/getSubAdminEarnings";
    public static final String API_ONLINE_PURCHASE_HISTORY = "api/v5/getOnlinePurchaseHistory";
    public static final String API_ONLINE_TRANSACTION_HISTORY = "api/v5/getOnlineTransactionHistory";
    public static final String API_ONLINE_PARTY_STATEMENT = "api/v5/getOnlinePartyStatement";
    public static final String API_ONLINE_EXPENSES = "api/v5/getOnlineExpenses";
    public static final String API_ONLINE_PAYMENTS = "api/v5/getOnlinePayments";
    public static final String API_ONLINE_COMPREHENSIVE_REPORT = "api/v5/getOnlineComprehensiveReport";
    public static final String API_ONLINE_ACCOUNTING_PERIODS = "api/v5/getOnlineAccountingPeriods";
    public static final String API_ONLINE_PERIOD_STATEMENTS = "api/v5/getOnlinePeriodStatements";
    public static final String API_ONLINE_FINANCIAL_STATEMENT = "api/v5/getOnlineFinancialStatement";
    /**
     * Set by the static initializer and left null if the application context was not ready when
     * Config first loaded. It is never refilled later, and getApiKeyDynamic does not read it.
     */
    static User user;

    static {
        // Runs once, on first use of Config. The null check keeps class loading from failing when
        // no context exists yet, and in that case the field simply stays null.
        if (MyApp.Companion.getAppContext() != null) {
            user = new User(MyApp.Companion.getAppContext());
        }
    }

    /**
     * Returns true as soon as any network reported by the connectivity service is in the CONNECTED
     * state. Any other state, such as CONNECTING, counts as not connected, and a missing service
     * or list gives false.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) MyApp.Companion.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                // Example: with mobile data DISCONNECTED and Wi-Fi CONNECTED, the first pass skips
                // mobile and the second returns true. Array order never changes the outcome, only
                // how early the loop exits.
                for (NetworkInfo anInfo : info) {
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }

            }
        }
        // Reached when the service is null, its list is null or empty, or every entry is in a
        // state other than CONNECTED.
        return false;
    }

}
