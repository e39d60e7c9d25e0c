// Part of the backend stand-in for the app's server: every endpoint and seed, registered in one place.
package com.bs.erp.stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Paths have no leading slash and match any method; a path ending in "/*" matches everything under it
 * (the remainder is {@link Request#rest()}). Seeds fill tables from the server's initial data on start.
 */
public final class Routes {
    private final Map<String, Endpoint> routes = new LinkedHashMap<>();
    private final List<Consumer<Store>> seeds = new ArrayList<>();

    public static Routes all() {
        Routes routes = new Routes();

        // Images and files: the login slides, stored uploads (cdn.example)
        routes.seed(Media::seedSlides);
        routes.put("api/v5/getImagelist", Media::imageList);
        routes.put("slides/*", Media::slide);
        routes.put("files/*", Media::file);
        routes.put("image/*", Media::cdnImage);

        // Accounts: sign-up (backend.example), login; the login's token is the ApiKey of later calls
        routes.put("api/v5/CreateUserData", Accounts::createUserData);
        routes.put("api/v5/needs_login", Accounts::needsLogin);

        // Catalog: the start of a session (menu, catalogue, access bundle, offline data, version check) and catalogue uploads
        routes.seed(Catalog::seed);
        routes.put("api/v5/getMemuListPos", Catalog::menuList);
        routes.put("api/v5/Get_ProductData", Catalog::productData);
        routes.put("api/v5/Get_categoryData", Catalog::categoryData);
        routes.put("api/v5/Get_brandData", Catalog::brandData);
        routes.put("api/v5/Get_SupplierData", Catalog::supplierData);
        routes.put("api/v5/Get_ShopData", Catalog::shopData);
        routes.put("api/v5/product_sync", Catalog::productSync);
        routes.put("api/v5/category_sync", Catalog::categorySync);
        routes.put("api/v5/brand_sync", Catalog::brandSync);
        routes.put("api/v5/supplier_sync", Catalog::supplierSync);
        routes.put("api/v5/shop_sync", Catalog::shopSync);
        routes.put("api/v5/company_sync", Catalog::companySync);
        routes.put("api/v5/category_delete", Catalog::categoryDelete);
        routes.put("api/v5/brand_delete", Catalog::brandDelete);
        routes.put("api/v5/supplier_delete", Catalog::supplierDelete);
        routes.put("api/v5/shop_delete", Catalog::shopDelete);
        routes.put("api/v5/product_delete", Products::productDelete);
        routes.put("api/v5/getUserAccess", Catalog::userAccess);
        routes.put("api/v5/getOfflineData", Catalog::offlineData);
        routes.put("api/v5/check_version_subscription", Catalog::versionSubscription);

        // Profile: the signed-in user's name, email and photo (view/edit screen, drawer header)
        routes.put("api/v5/FetchProfile", Profile::fetchProfile);
        routes.put("api/v5/UpdateProfile", Profile::updateProfile);

        // POS module: the notice board it checks for forced notices on open
        routes.put("api/v5/getNoticeBoard", Pos::noticeBoard);

        // Help: notice acknowledgements, the training video catalogue, support tickets
        routes.seed(Help::seedTraining);
        routes.put("api/v5/acknowledgeNotice", Help::acknowledgeNotice);
        routes.put("api/v5/getTrainingCatalog", Help::trainingCatalog);
        routes.put("api/v5/getSupportHome", Help::supportHome);
        routes.put("api/v5/createSupportTicket", Help::createSupportTicket);
        routes.put("api/v5/closeSupportTicket", Help::closeSupportTicket);

        // Billing: subscription plans and payment requests awaiting manual verification (never a paid subscription by themselves)
        routes.put("api/v5/getSubscriptionPlans", Billing::subscriptionPlans);
        routes.put("api/v5/submitSubscriptionPayment", Billing::submitSubscriptionPayment);

        // Chat: the user's Firebase chat id; FCM pushes (fcm.googleapis.com) and their OAuth tokens (oauth2.googleapis.com)
        routes.put("api/v5/UpdateFirebaseChatId", Chat::updateFirebaseChatId);
        routes.put("token", Chat::oauthToken);
        routes.put("v1/projects/*", Chat::sendMessage);

        // Setup: POS users, role and user permissions, company logo and settings, shop and company saves from the set-up screens
        routes.put("api/v5/createUser", Setup::createUser);
        routes.put("api/v5/updateUser", Setup::updateUser);
        routes.put("api/v5/deleteUser", Setup::deleteUser);
        routes.put("api/v5/setRolePermissions", Setup::setRolePermissions);
        routes.put("api/v5/getUserPermissions", Setup::userPermissions);
        routes.put("api/v5/setUserPermissions", Setup::setUserPermissions);
        routes.put("api/v5/company_logo_upload", Setup::companyLogoUpload);
        routes.put("api/v5/saveCompanySettings", Setup::saveCompanySettings);
        routes.put("api/v5/shop_create", Setup::shopSave);
        routes.put("api/v5/shop_update/*", Setup::shopSave);
        routes.put("api/v5/company_create", Setup::companySave);
        routes.put("api/v5/company_update", Setup::companySave);
        routes.put("api/v5/company_delete", Setup::companyDelete);
        routes.put("api/v5/company_list", Setup::companyList);
        routes.put("api/v5/company_get/*", Setup::companyGet);

        // Earnings: "My Earnings" (an agent's referred users, their payments, the ledger) and the agent and permanent-job requests
        routes.seed(Earnings::seed);
        routes.put("api/v5/getSubAdminEarnings", Earnings::subAdminEarnings);
        routes.put("api/v5/submitAgentRequest", Earnings::submitAgentRequest);
        routes.put("api/v5/submitPermanentJobRequest", Earnings::submitPermanentJobRequest);

        // Local Market: shops open to nearby customers, their products, customers' orders (each lands in the shop's incoming online orders) and receipt
        routes.put("api/v5/getLocalMarketShops", LocalMarket::shops);
        routes.put("api/v5/getLocalMarketShopProducts", LocalMarket::shopProducts);
        routes.put("api/v5/createLocalMarketOrder", LocalMarket::createOrder);
        routes.put("api/v5/getMyLocalMarketOrders", LocalMarket::myOrders);
        routes.put("api/v5/getMyLocalMarketOrderDetail", LocalMarket::myOrderDetail);
        routes.put("api/v5/confirmLocalMarketReceived", LocalMarket::confirmReceived);
        routes.put("api/v5/getOnlinePoMeta", OnlinePo::meta);
        routes.put("api/v5/getOnlinePoShops", OnlinePo::shops);
        routes.put("api/v5/getOnlinePoShopProducts", OnlinePo::shopProducts);
        routes.put("api/v5/createOnlinePo", OnlinePo::create);
        routes.put("api/v5/getMyOnlineOrders", OnlinePo::mine);
        routes.put("api/v5/getIncomingOnlineOrders", OnlinePo::incoming);
        routes.put("api/v5/getOnlinePoDetail", OnlinePo::detail);
        routes.put("api/v5/deliverOnlinePo", OnlinePo::deliver);
        routes.put("api/v5/agreeOnlinePoOffline", OnlinePo::agree);
        routes.put("api/v5/payOnlinePo", OnlinePo::pay);
        routes.put("api/v5/mapOnlinePoLines", OnlinePo::map);
        routes.put("api/v5/receiveOnlinePo", OnlinePo::receive);

        // House rent (api.rental.example): the ad form's choices, posting an ad, searching ads
        routes.seed(Rental::seed);
        routes.put("api/v5/DropDownData", Rental::dropDownData);
        routes.put("api/v5/rentalCreatePostSave", Rental::createPost);
        routes.put("api/v5/RentalDataDisplay", Rental::display);

        // Houses: the user's house records, uploaded from the device and listed for printing
        routes.put("api/v5/house_sync", Houses::houseSync);
        routes.put("api/v5/Get_HouseData", Houses::houseData);

        // Sync: order uploads, image files from the background worker, GPS fixes
        routes.put("api/v5/order_sync", Sync::orderSync);
        routes.put("api/v5/uploadImage", Sync::uploadImage);
        routes.put("api/v1/trackGPS", Sync::trackGps);

        // Reports: the online reports (invoices, order lines, payments, expenses, purchases, summaries, statements, periods)
        routes.put("api/v5/getOnlineTransactionHistory", Reports::transactionHistory);
        routes.put("api/v5/getOnlineOrderDetails", Reports::orderDetails);
        routes.put("api/v5/getOnlinePayments", Reports::payments);
        routes.put("api/v5/getOnlineExpenses", Reports::expenses);
        routes.put("api/v5/getOnlinePurchaseHistory", Reports::purchaseHistory);
        routes.put("api/v5/getOnlineComprehensiveReport", Reports::comprehensive);
        routes.put("api/v5/getOnlineFinancialStatement", Reports::financialStatement);
        routes.put("api/v5/getOnlinePartyStatement", Reports::partyStatement);
        routes.put("api/v5/getOnlineAccountingPeriods", Reports::accountingPeriods);
        routes.put("api/v5/getOnlinePeriodStatements", Reports::periodStatements);

        return routes;
    }

    public void put(String path, Endpoint endpoint) {
        if (routes.put(path, endpoint) != null) throw new IllegalStateException("Registered twice: " + path);
    }

    public void seed(Consumer<Store> seed) { seeds.add(seed); }

    void runSeeds(Store store) { seeds.forEach(s -> s.accept(store)); }

    /** The endpoint for this request (setting its rest() for "/*" routes), or null. */
    Endpoint find(Request r) {
        Endpoint exact = routes.get(r.path());
        if (exact != null) return exact;
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("/*") && r.path().startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) best = key;
        }
        if (best == null) return null;
        r.rest = r.path().substring(best.length() - 1);
        return routes.get(best);
    }
}
